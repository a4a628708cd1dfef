/*
 * Subtype of PersonalDataText with no members of its own; the constructor name is stored as the
 * inherited text.
 */
package com.elberex.core.screens.personal_data.data.beans

class PersonalDataDropDown(name: String) : PersonalDataText(name)
