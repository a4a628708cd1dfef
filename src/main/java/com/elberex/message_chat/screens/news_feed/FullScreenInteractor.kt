/*
 * Empty interactor that lets FullImageScreen be built through injection.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class FullScreenInteractor @Inject internal constructor() : Interactor()
