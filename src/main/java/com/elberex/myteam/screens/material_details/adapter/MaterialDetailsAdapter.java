/*
 * Keeps two structures: categories, the full map given to setData, and items, the flat rows on
 * screen. setData builds items from the map. expand and collapse then splice one category's hidden
 * tail into or out of items, using the map to find that category's employees. All three use
 * shown() for the collapsed count, min(maxVisibleItems, size), so their positions agree.
 */
package com.elberex.myteam.screens.material_details.adapter;

import android.view.ViewGroup;

import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean;
import com.elberex.myteam.screens.material_details.MaterialDetailsPresenter;
import com.elberex.myteam.screens.scrollable_header.ScrollableHeaderView;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The employees of a material grouped by status: a category row (type 0), then its employees (type 1). A collapsed
 * category shows its first maxVisibleItems employees, an expanded one all of them.
 */
public class MaterialDetailsAdapter extends ListAdapter<MaterialDetailsPresenter, Object, ScreenViewHolder<Object, MaterialDetailsPresenter>>
        implements ScrollableHeaderView.GroupAdapter<Category, MaterialDetailEmployeeBean> {
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_EMPLOYEE = 1;

    private final List<Object> items = new ArrayList<>();
    /**
     * Empty until setData runs; expand and collapse look the category up here, so they need
     * setData first with a map that holds it.
     */
    private Map<Category, List<MaterialDetailEmployeeBean>> categories = Collections.emptyMap();
    private final int maxVisibleItems;

    public MaterialDetailsAdapter(MaterialDetailsPresenter presenter, int maxVisibleItems) {
        super(presenter);
        this.maxVisibleItems = maxVisibleItems;
    }

    @Override
    protected ScreenViewHolder<Object, MaterialDetailsPresenter> onCreateViewHolder(ViewGroup parent, int viewType, MaterialDetailsPresenter presenter) {
        return viewType == TYPE_CATEGORY
                ? new CategoryHolder(inflateView(parent, R.layout.item_myteam_category), presenter)
                : new UserItemHolder(inflateView(parent, R.layout.item_myteam_employee_result), presenter);
    }

    @Override
    protected Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a Category is an employee, the only other kind of row setData adds.
        return items.get(position) instanceof Category ? TYPE_CATEGORY : TYPE_EMPLOYEE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setData(Map<Category, List<MaterialDetailEmployeeBean>> categories) {
        this.categories = categories;
        items.clear();
        // Groups appear in the map's own entry order.
        for (Map.Entry<Category, List<MaterialDetailEmployeeBean>> category : categories.entrySet()) {
            items.add(category.getKey());
            List<MaterialDetailEmployeeBean> employees = category.getValue();
            // A collapsed category shows its first shown() employees. For example, 5 employees
            // with maxVisibleItems 3 add the first 3.
            items.addAll(category.getKey().isExpanded ? employees : employees.subList(0, shown(employees)));
        }
        notifyDataSetChanged();
    }

    public void expand(Category category, int adapterPosition) {
        List<MaterialDetailEmployeeBean> employees = categories.get(category);
        // The hidden rows go after the category row and its visible rows. With the category at
        // index 4, 5 employees and a max of 3, from = 4 + 1 + 3 = 8, and 2 rows are inserted at 8
        // and 9.
        int from = items.indexOf(category) + 1 + shown(employees);
        items.addAll(from, employees.subList(shown(employees), employees.size()));
        // The notified count, size minus shown, matches the number of rows just inserted.
        notifyItemRangeInserted(from, employees.size() - shown(employees));
    }

    public void collapse(Category category, int adapterPosition) {
        List<MaterialDetailEmployeeBean> employees = categories.get(category);
        int position = items.indexOf(category);
        // Clears the rows after the visible ones up to the category's last employee. With the
        // category at 4, 5 employees and a max of 3, it clears indices 8 and 9. It expects every
        // employee of the category to be in items, as after expand.
        items.subList(position + 1 + shown(employees), position + 1 + employees.size()).clear();
        notifyItemRangeRemoved(position + 1 + shown(employees), employees.size() - shown(employees));
    }

    /**
     * With no more employees than maxVisibleItems, all of them show, and expand or collapse moves
     * zero rows.
     */
    private int shown(List<MaterialDetailEmployeeBean> employees) {
        return Math.min(maxVisibleItems, employees.size());
    }
}
