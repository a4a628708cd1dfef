/*
 * Material arguments plus a section id; the rest go to the parent.
 */
package com.elberex.learn.screens.materials

class SectionArguments(isAvailable: Boolean, trainingId: Int, val sectionId: Int, materialId: Int) :
        MaterialArguments(isAvailable, trainingId, materialId)
