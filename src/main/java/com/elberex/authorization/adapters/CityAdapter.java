/*
 * Shows each CityBean as one line of text in a list, copying the given cities into the adapter's
 * own list at construction, so the list must not be null.
 */
package com.elberex.authorization.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elberex.authorization.beans.CityBean;

import java.util.List;

public class CityAdapter extends ArrayAdapter<CityBean> {

    public CityAdapter(Context context, List<CityBean> cities) {
        super(context, android.R.layout.simple_list_item_1);
        addAll(cities);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the simple_list_item_1 row root is a TextView. Its text is then
        // set to the city name, which may be null.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).name);
        return view;
    }
}
