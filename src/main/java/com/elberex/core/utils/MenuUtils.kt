/*
 * Tints the icon of each menu item that has one with the navBarElement color, and leaves items
 * without icons untouched.
 */
package com.elberex.core.utils

import android.content.Context
import android.view.Menu
import com.elberex.core.R

class MenuUtils {
  companion object{

    fun customizeMenuItemsColor(menu:Menu, context: Context){
      for (i in 0 until menu.size()) {
        val item = menu.getItem(i)
        item.apply {
          if(icon!=null){
            icon = TintUtils.setDrawableTint(context, item.icon ,R.color.navBarElement)
          }
        }
      }
    }
  }
}
