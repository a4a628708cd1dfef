package com.elberex.myteam.services.sync

import com.elberex.core.data.Reward
import com.elberex.dataset.Pair
import com.elberex.myteam.data.beans.EmployeeDetailsMaterialBean
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean
import com.elberex.myteam.data.beans.MaterialListBean

/**
 * Every field defaults to failure or empty, and only throwable is nullable. trainingsByEmployee
 * uses com.elberex.dataset.Pair, not Kotlin's Pair.
 */
class SyncResults(
    var isSuccess: Boolean = false,
    var throwable: Throwable? = null,
    var employees: List<EmployeeListBean> = emptyList(),
    var materials: List<MaterialListBean> = emptyList(),
    var employeesByTraining: List<MaterialDetailEmployeeBean> = emptyList(),
    var trainingsByEmployee: Pair<List<Reward>, List<EmployeeDetailsMaterialBean>> = Pair(emptyList(), emptyList())
)
