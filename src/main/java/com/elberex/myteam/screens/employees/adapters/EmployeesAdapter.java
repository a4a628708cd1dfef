/*
 * Backs an employee list. set replaces the whole backing list and redraws, and the base
 * ListAdapter reads rows through getItem and getItemCount. Each row is an EmployeeHolder built
 * from the item_employee layout and given the presenter. Rows report each bean's id as a stable
 * item id, and every row uses a single view type.
 */
package com.elberex.myteam.screens.employees.adapters;

import android.view.ViewGroup;

import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.EmployeeListBean;
import com.elberex.myteam.screens.employees.EmployeesPresenter;
import com.elberex.myteam.screens.employees.holders.EmployeeHolder;
import com.elberex.screens.android.screen.list.ListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Адаптер списка сотрудников.
 */

public class EmployeesAdapter extends ListAdapter<EmployeesPresenter, EmployeeListBean, EmployeeHolder> {
    /**
     * Owned by this adapter. set copies the given employees into it, so adding to or removing from
     * the caller's collection later does not change the list.
     */
    private final List<EmployeeListBean> data = new ArrayList<>();

    public EmployeesAdapter(EmployeesPresenter presenter) {
        super(presenter);
        setHasStableIds(true);
    }

    @Override
    protected EmployeeHolder onCreateViewHolder(ViewGroup parent, int viewType, EmployeesPresenter presenter) {
        return new EmployeeHolder(inflateView(parent, R.layout.item_employee), presenter);
    }

    @Override
    protected EmployeeListBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come straight from the bean id, so every employee in the list needs a
        // distinct id for the stable-id setting in the constructor to hold.
        return data.get(position).id;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Установить сотрудников
     * @param employees - список сотрудников
     */
    public void set(Collection<EmployeeListBean> employees) {
        data.clear();
        data.addAll(employees);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
