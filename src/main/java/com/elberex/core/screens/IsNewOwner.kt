/*
 * Lets a pager screen register itself as a child screen's IsNewListener.
 */
package com.elberex.core.screens

interface IsNewOwner {
    fun setIsNewListener(listener: IsNewListener)
}
