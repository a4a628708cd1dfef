/*
 * Holds a three-part header: left, center and right texts with their plural resource ids, plus a
 * name, an optional image with attributes and an optional date.
 */
package com.elberex.myteam.data

import android.support.annotation.PluralsRes

import com.elberex.core.data.api.Image

class HeaderData(
	val name: String,
	val left: String,
	val center: String,
	val right: String,
	val image: Image? = null,
	val isShowingImage: Boolean,
	val attr: ImageAttr? = null,
	@PluralsRes val leftPlurals: Int,
	@PluralsRes val centerPlurals: Int,
	@PluralsRes val rightPlurals: Int,
	val date: String? = null
)
