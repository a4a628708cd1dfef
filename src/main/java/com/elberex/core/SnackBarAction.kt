/*
 * Holds a snackbar button's label and callback, plus a flag marking it already run.
 */
package com.elberex.core

class SnackBarAction(
        val name: String,
        val action: () -> Unit = {}
) {
    var executed: Boolean = false
}
