/*
 * Top-level form payload; its section list may be null when absent.
 */
package com.elberex.authorization.beans

class FormDto(val sections: List<FormSectionDto>?)
