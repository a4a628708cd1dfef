/*
 * Subtype of PersonalDataText that adds no members; its constructor name is passed on as the
 * inherited text.
 */
package com.elberex.core.screens.personal_data.data.beans

class PersonalDataDate(name: String) : PersonalDataText(name) {
}
