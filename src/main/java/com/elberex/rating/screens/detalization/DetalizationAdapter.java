/*
 * Flattens a header bean and a map of categories to material lists into one items list, whose view
 * types follow each item's class. setData rebuilds everything. expand and collapse splice only one
 * category's hidden tail into or out of items, using the full lists kept in categories, and send
 * matching range notifications.
 */
package com.elberex.rating.screens.detalization;

import android.view.ViewGroup;

import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.view.adapters.header_expandable.Category;
import com.elberex.rating.R;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.screens.detalization.holders.CategoryHolder;
import com.elberex.rating.screens.detalization.holders.ItemHolder;
import com.elberex.rating.screens.detalization.holders.ProfileHeaderHolder;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A user's rating card: the header, then each category of materials with its rows. A collapsed
 * category shows its first maxVisibleItems rows, an expanded one all of them.
 */
public class DetalizationAdapter extends ListAdapter<DetalizationPresenter, Object, ScreenViewHolder<Object, DetalizationPresenter>> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CATEGORY = 2;

    /**
     * Visible rows: HeaderBean at index 0, then each Category followed by its shown MaterialsDto
     * rows.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Full list per category, hidden rows included; empty until setData runs.
     */
    private Map<Category, List<MaterialsDto>> categories = Collections.emptyMap();
    private final int maxVisibleItems;
    private final TimeHandler timeHandler;
    private final boolean isTablet;

    public DetalizationAdapter(DetalizationPresenter presenter, int maxVisibleItems, TimeHandler timeHandler, boolean isTablet) {
        super(presenter);
        this.maxVisibleItems = maxVisibleItems;
        this.timeHandler = timeHandler;
        this.isTablet = isTablet;
    }

    @Override
    protected ScreenViewHolder<Object, DetalizationPresenter> onCreateViewHolder(ViewGroup parent, int viewType, DetalizationPresenter presenter) {
        switch (viewType) {
            case TYPE_HEADER:
                return new ProfileHeaderHolder(inflateView(parent, R.layout.item_rating_header), presenter, isTablet);
            case TYPE_CATEGORY:
                return new CategoryHolder(inflateView(parent, R.layout.item_rating_category), presenter);
            default:
                return new ItemHolder(inflateView(parent, R.layout.item_rating_material), presenter, timeHandler);
        }
    }

    @Override
    protected Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = items.get(position);
        return item instanceof HeaderBean ? TYPE_HEADER : item instanceof Category ? TYPE_CATEGORY : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(HeaderBean headerBean, Map<Category, List<MaterialsDto>> categories) {
        this.categories = categories;
        items.clear();
        items.add(headerBean);
        // Category rows follow the map's iteration order, so the caller's map type sets the order
        // on screen.
        for (Map.Entry<Category, List<MaterialsDto>> category : categories.entrySet()) {
            items.add(category.getKey());
            final List<MaterialsDto> materials = category.getValue();
            // Example: with a cap of 3, a collapsed category of 5 adds materials 0 to 2. With 2
            // materials, shown gives 2, so subList stays in range.
            items.addAll(category.getKey().isExpanded ? materials : materials.subList(0, shown(materials)));
        }
        notifyDataSetChanged();
    }

    /**
     * The category is found by itself, so the position the presenter passes is not needed.
     */
    public void expand(Category category, int adapterPosition) {
        // Call only while the category is collapsed. The lookups use equals, so the category must
        // match one given to setData.
        final List<MaterialsDto> materials = categories.get(category);
        // Example: a category at index 4 with 5 materials and a cap of 3 gives from = 8, and
        // materials 3 and 4 land at indices 8 and 9.
        final int from = items.indexOf(category) + 1 + shown(materials);
        items.addAll(from, materials.subList(shown(materials), materials.size()));
        // from - 1 - shown is the category's own index, rebound so its arrow reflects the new
        // state.
        notifyItemChanged(from - 1 - shown(materials));
        notifyItemRangeInserted(from, materials.size() - shown(materials));
    }

    public void collapse(Category category, int adapterPosition) {
        final List<MaterialsDto> materials = categories.get(category);
        final int position = items.indexOf(category);
        // Call only while the category is expanded. Clears the range after the shown rows: a
        // category at 4 with 5 materials and a cap of 3 removes indices 8 and 9.
        items.subList(position + 1 + shown(materials), position + 1 + materials.size()).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1 + shown(materials), materials.size() - shown(materials));
    }

    private int shown(List<MaterialsDto> materials) {
        // Rows a collapsed category shows: a cap of 3 with 5 materials gives 3, with 2 gives 2.
        return Math.min(maxVisibleItems, materials.size());
    }
}
