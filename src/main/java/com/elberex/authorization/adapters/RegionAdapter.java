/*
 * Shows each RegionBean as one line of text in a list, copying the given regions into the
 * adapter's own list at construction, so the list must not be null.
 */
package com.elberex.authorization.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elberex.authorization.beans.RegionBean;

import java.util.List;

public class RegionAdapter extends ArrayAdapter<RegionBean> {

    public RegionAdapter(Context context, List<RegionBean> regionBeans) {
        super(context, android.R.layout.simple_list_item_1);
        addAll(regionBeans);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the simple_list_item_1 row root is a TextView. Its text is then
        // replaced with the region name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).name);
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
