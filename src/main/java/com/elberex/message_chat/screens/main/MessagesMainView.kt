/*
 * Pager view that takes its title from the module description and lets the presenter jump straight
 * to a page.
 */
package com.elberex.message_chat.screens.main

import com.elberex.core.screens.PagerAndroidView
import com.elberex.message_chat.MessagesModuleDescription
import javax.inject.Inject

class MessagesMainView @Inject internal constructor(private val moduleDescription: MessagesModuleDescription) : PagerAndroidView<MessagesMainPresenter>() {
    override fun getTitle(): String? {
        return moduleDescription.title
    }

    fun showContactUsTab() {
        // Contact us is last in each layout that has it; the check keeps an empty adapter from
        // selecting index -1.
        if(pagerAdapter.count > 0){
            pagerView.setCurrentItem(pagerAdapter.count - 1, false)
        }
    }

    fun showTab(tab: Int){
        pagerView.setCurrentItem(tab, false)
    }
}
