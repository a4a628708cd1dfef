/*
 * Checks how ExpandableListAdapter flattens a map of groups into visible items. Each group's key
 * is followed by the children it shows, in the map's insertion order. A null presenter and null
 * view holders are enough, because only getVisibleItems and the expand state are read.
 */
package com.elberex.core.view.adapters.expandable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.elberex.screens.types.base.presenter.Presenter;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableListAdapterTest {
    private final ExpandableListAdapter<Presenter, String, String> adapter = new ExpandableListAdapter<Presenter, String, String>(null) {
        @Override
        protected ExpandableViewHolder<Presenter> onCreateViewHolder(ViewGroup parent, int type, Presenter presenter) {
            return null;
        }
    };
    /**
     * LinkedHashMap keeps the order A, empty, B, which every expected list depends on.
     */
    private final Map<String, List<String>> groups = new LinkedHashMap<>();

    {
        groups.put("A", Arrays.asList("a1", "a2", "a3"));
        groups.put("empty", Collections.emptyList());
        groups.put("B", Arrays.asList("b1"));
    }

    @Test
    public void collapsedGroupsShowTheirFirstItemsAndExpandToAll() {
        // With one visible child, collapsed A shows only a1. canExpand(0) is true because a2 and
        // a3 are hidden.
        adapter.setMinimalVisibleItems(1);
        adapter.set(groups);
        // The empty group still appears as a header with no children when removal is off.
        assertEquals(Arrays.asList("A", "a1", "empty", "B", "b1"), adapter.getVisibleItems());
        assertTrue(adapter.canExpand(0));
        assertFalse(adapter.canExpand(3));

        adapter.expandGroup(0);
        assertEquals(Arrays.asList("A", "a1", "a2", "a3", "empty", "B", "b1"), adapter.getVisibleItems());
        adapter.collapseGroup(0);
        assertEquals(Arrays.asList("A", "a1", "empty", "B", "b1"), adapter.getVisibleItems());
    }

    @Test
    public void emptyGroupsAreDroppedWhenAsked() {
        // minimal visible items is not set here. The expected list holds only the keys of the
        // groups that have children: the empty group is dropped, and no children show.
        adapter.setRemoveEmptyGroups(true);
        adapter.set(groups);
        assertEquals(Arrays.asList("A", "B"), adapter.getVisibleItems());
    }
}
