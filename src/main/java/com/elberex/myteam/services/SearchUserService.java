/*
 * Holds one employee list set by setData and filters it on each query, returning a new list and
 * leaving the stored one unchanged.
 */
package com.elberex.myteam.services;

import com.elberex.myteam.data.beans.EmployeeListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Local search over the loaded employees: those whose name contains the query, ignoring case.
 */
public class SearchUserService {

    private List<EmployeeListBean> data = new ArrayList<>();

    public void setData(List<EmployeeListBean> data) {
        this.data = data;
    }

    public List<EmployeeListBean> getData() {
        return data;
    }

    public List<EmployeeListBean> updateDataByQueryString(String query) {
        // A null or blank query becomes the empty string, which any name contains, so all
        // employees are returned. For example, " An " matches "Anna".
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        List<EmployeeListBean> found = new ArrayList<>();
        for (EmployeeListBean employee : data) {
            if (employee.name.toLowerCase(Locale.getDefault()).contains(needle)) {
                found.add(employee);
            }
        }
        return found;
    }
}
