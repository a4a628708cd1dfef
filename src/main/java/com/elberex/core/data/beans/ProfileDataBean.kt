/*
 * Stores one profile snapshot as a single ORMLite row keyed by id. The chief, form answers and
 * personal data status are each written as one serialized column rather than their own tables, and
 * any of them may be null.
 */
package com.elberex.core.data.beans

import com.elberex.core.data.api.FormAnswer
import com.elberex.core.data.user.Chief
import com.elberex.core.view.results_widget.PersonalDataStatus
import com.elberex.core.view.results_widget.WidgetList
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class ProfileDataBean(@field:DatabaseField(id = true) val id: Int,
                      @field:DatabaseField(dataType = DataType.SERIALIZABLE) val chief: Chief?,
                      @field:DatabaseField(dataType = DataType.SERIALIZABLE) val formAnswers: WidgetList<FormAnswer>?,
                      @field:DatabaseField(dataType = DataType.SERIALIZABLE) val personalData: PersonalDataStatus?) {
    /**
     * ORMLite needs this no-argument constructor; it leaves all three stored values null.
     */
    constructor() : this(0, null, null, null)
}
