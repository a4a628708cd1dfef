/*
 * Learning material entry whose type and isNew flag are fixed, while title, link name, order, url
 * and PDF file are filled later.
 */
package com.elberex.learn.data.beans

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.beans.UrlBean

class MaterialItem(val type: MaterialType, val isNew: Boolean) {
    var title: String = ""
    var customLinkName: String = ""
    var order = 0
    var url: UrlBean? = null
    var filePdf: ApiFile? = null
}
