/*
 * Open screen arguments naming a training and material, with an availability flag.
 */
package com.elberex.learn.screens.materials

import com.elberex.screens.ScreenArguments

open class MaterialArguments(val isAvailable: Boolean, val trainingId: Int, val materialId: Int) : ScreenArguments
