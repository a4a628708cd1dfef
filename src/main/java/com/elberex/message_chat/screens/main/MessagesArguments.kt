package com.elberex.message_chat.screens.main

import com.elberex.screens.ScreenArguments

/**
 * Opens the hub on a tab: currentTab 1 is the admin channel; isShowContactUs selects the contact-us tab.
 */
class MessagesArguments(val isShowContactUs: Boolean, val currentTab: Int) : ScreenArguments
