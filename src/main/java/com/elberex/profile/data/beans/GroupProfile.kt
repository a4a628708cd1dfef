/*
 * Holds one read-only title string and defines no behaviour of its own.
 */
package com.elberex.profile.data.beans

class GroupProfile(val title: String) {

}
