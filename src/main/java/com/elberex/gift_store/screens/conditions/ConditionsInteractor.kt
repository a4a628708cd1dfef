/*
 * Fetches the conditions response and keeps only its success field, the text that
 * ConditionsPresenter hands to the view.
 */
package com.elberex.gift_store.screens.conditions

import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class ConditionsInteractor @Inject constructor(private val apiService: GiftStoreApiService) : Interactor() {

    fun getConditions(): Single<String> = apiService.conditions.map { it.success }
}
