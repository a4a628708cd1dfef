/*
 * Uses PresentationInteractor unchanged; it declares nothing of its own.
 */
package com.elberex.learn.screens.presentation.html

import com.elberex.learn.screens.presentation.PresentationInteractor

class HtmlInteractor : PresentationInteractor()
