/*
 * Shows a map of groups as one flat list for a RecyclerView, with a header row for each group
 * followed by its rows. visibleItems holds the shown rows and is rebuilt by prepareList from
 * groups, the expanded set and the visible-item limit. expandGroup and collapseGroup change it in
 * place and send matching change notifications. onBindViewHolder tells each holder whether its row
 * is an expanded group.
 */
package com.elberex.core.view.adapters.expandable;

import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A flat list of group headers, each followed by its items. A collapsed group shows its first
 * minimalVisibleItems items (none by default), an expanded group all of them.
 */
public abstract class ExpandableListAdapter<PRESENTER extends Presenter, GROUP, ITEM>
        extends ListAdapter<PRESENTER, Object, ExpandableViewHolder<PRESENTER>> {

    /**
     * LinkedHashMap keeps the groups in insertion order, and the headers appear in that order.
     */
    private Map<GROUP, List<ITEM>> groups = new LinkedHashMap<>();
    private final Set<GROUP> expanded = new LinkedHashSet<>();
    /**
     * Mixes GROUP keys (header rows) and ITEM values (item rows), so a row is a header only when
     * it is a key of groups.
     */
    private final List<Object> visibleItems = new ArrayList<>();
    private int minimalVisibleItems;
    private boolean removeEmptyGroups;

    public ExpandableListAdapter(PRESENTER presenter) {
        super(presenter);
    }

    /**
     * The expanded set is kept, so groups that stay as keys in the new map stay open.
     */
    public void set(Map<GROUP, List<ITEM>> groups) {
        this.groups = groups;
        prepareList();
        notifyDataSetChanged();
    }

    public Map<GROUP, List<ITEM>> getGroups() {
        return groups;
    }

    /**
     * Takes effect only on the next prepareList, e.g. through set or setExpandedItems.
     */
    public void setMinimalVisibleItems(int minimalVisibleItems) {
        this.minimalVisibleItems = minimalVisibleItems;
    }

    /**
     * Groups with no items then get no header row; like the limit, this applies on the next
     * rebuild.
     */
    public void setRemoveEmptyGroups(boolean removeEmptyGroups) {
        this.removeEmptyGroups = removeEmptyGroups;
    }

    /**
     * Rebuilds the visible rows from the groups and their expanded state.
     */
    public void prepareList() {
        visibleItems.clear();
        for (Map.Entry<GROUP, List<ITEM>> group : groups.entrySet()) {
            List<ITEM> items = group.getValue();
            if (removeEmptyGroups && items.isEmpty()) {
                continue;
            }
            visibleItems.add(group.getKey());
            // With minimalVisibleItems 2, a collapsed group of 5 items gives a header and 2 rows,
            // and an expanded one gives a header and 5 rows.
            visibleItems.addAll(expanded.contains(group.getKey()) ? items : items.subList(0, shown(items)));
        }
    }

    /**
     * True for a group header with more items than a collapsed group shows.
     */
    public boolean canExpand(int position) {
        // An item row is not a key of groups, so it gives null and false.
        List<ITEM> items = groups.get(visibleItems.get(position));
        return items != null && items.size() > minimalVisibleItems;
    }

    @SuppressWarnings("unchecked")
    public void expandGroup(int position) {
        // The position must be a header row, since the row is cast to GROUP.
        GROUP group = (GROUP) visibleItems.get(position);
        // A group that is already open is left as it is.
        if (!expanded.add(group)) {
            return;
        }
        List<ITEM> items = groups.get(group);
        // With minimalVisibleItems 2 and 5 items at header position 4, the 3 hidden items are
        // inserted at positions 7 to 9.
        int from = position + 1 + shown(items);
        visibleItems.addAll(from, items.subList(shown(items), items.size()));
        // The header is rebound so that its holder gets the new expanded flag.
        notifyItemChanged(position);
        notifyItemRangeInserted(from, items.size() - shown(items));
    }

    public void collapseGroup(int position) {
        Object group = visibleItems.get(position);
        if (!expanded.remove(group)) {
            return;
        }
        List<ITEM> items = groups.get(group);
        int from = position + 1 + shown(items);
        // Removes the rows after the shown ones up to the group's last row, e.g. positions 7 to 9
        // for the header at 4 with 5 items and a limit of 2.
        visibleItems.subList(from, position + 1 + items.size()).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(from, items.size() - shown(items));
    }

    public List<GROUP> getExpandedItems() {
        return new ArrayList<>(expanded);
    }

    public void setExpandedItems(List<GROUP> expandedItems) {
        expanded.clear();
        expanded.addAll(expandedItems);
        prepareList();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself, and the adapter's notifications assume that it is not changed
     * outside.
     */
    public List<Object> getVisibleItems() {
        return visibleItems;
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(ExpandableViewHolder<PRESENTER> holder, int position, List<Object> payloads) {
        // Rows that are not open group keys, item rows included, get false.
        holder.setExpanded(expanded.contains(visibleItems.get(position)));
        super.onBindViewHolder(holder, position, payloads);
    }

    private int shown(List<ITEM> items) {
        // Caps the limit by the group size, so a group of 1 item with a limit of 2 shows 1 row.
        return Math.min(minimalVisibleItems, items.size());
    }
}
