/*
 * Subtype of PersonalDataText whose constructor name becomes text, adding a read-only size string.
 */
package com.elberex.core.screens.personal_data.data.beans

class PersonalDataFile(name: String, val size: String) : PersonalDataText(name)
