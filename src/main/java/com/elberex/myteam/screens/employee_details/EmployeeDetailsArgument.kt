package com.elberex.myteam.screens.employee_details

import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.EmployeeListBean

/**
 * Данные для передачи на экран "Профиль сотрудника"
 * */
class EmployeeDetailsArgument(
        /**
         * Сотрудник
         * */
        val employee: EmployeeListBean,
        /**
         * Данные для отображения в верхней части экрана
         * */
        val headerData: HeaderData
) : ProfileMainArguments(null) {
}
