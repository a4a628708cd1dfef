/*
 * Carries the id of the training a learn screen opens with.
 */
package com.elberex.learn.screens

import com.elberex.screens.ScreenArguments

class LearnScreenArguments(val trainingId: Int) : ScreenArguments
