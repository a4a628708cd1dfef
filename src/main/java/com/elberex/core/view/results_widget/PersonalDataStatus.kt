package com.elberex.core.view.results_widget

import com.google.gson.annotations.SerializedName

/**
 * Also a WidgetData itself; status is a raw string compared against these constants.
 */
class PersonalDataStatus(
    val status: String,
    @SerializedName("is_available") val isAvailable: Int,
    val comment: String?
) : WidgetData {
    companion object {
        const val confirm = "confirm" // есть данные, все ок
        const val reject = "reject" // данные не заполнились, нужно заполнить опросник заново
        const val check = "check" // на проверке
        const val filling = "filling" // требуется заполнить опросник
        const val blocked = "blocked" // заблокировать остальной виджет👩‍💻
    }
}
