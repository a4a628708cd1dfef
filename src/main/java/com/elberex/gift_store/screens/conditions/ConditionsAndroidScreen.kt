/*
 * Wires ConditionsPresenter, ConditionsAndroidView and ConditionsInteractor into one screen under
 * the gift store router, with plain screen arguments.
 */
package com.elberex.gift_store.screens.conditions

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class ConditionsAndroidScreen @Inject constructor(
        presenter: ConditionsPresenter, view: ConditionsAndroidView, interactor: ConditionsInteractor
) : Screen<GiftStoreRouter, ConditionsPresenter, ConditionsAndroidView, ConditionsInteractor, ScreenArguments>(presenter, view, interactor)
