/*
 * The two formats a presentation can have: HTML or SCORM.
 */
package com.elberex.learn.data.beans

enum class PresentationType {
    HTML, SCORM
}
