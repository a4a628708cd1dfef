/*
 * Builds the expandable certificate list from a category-to-certificates map, on top of
 * ExpandableListAdapter. Each row gets a view type: certificates become item rows and every other
 * row becomes a category header, and the type decides which holder is created. Header
 * expandability combines a per-position check with an adapter-wide flag. When only one group
 * exists, it is expanded automatically.
 */
package com.elberex.info.screens.certificate_list.adapter;

import android.view.ViewGroup;

import com.elberex.core.view.adapters.expandable.ExpandableListAdapter;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.info.R;
import com.elberex.info.data.beans.local.Certificate;
import com.elberex.info.data.beans.local.CertificateCategory;
import com.elberex.info.screens.certificate_list.CertificateListPresenter;

import java.util.List;

public class CertificateAdapter extends ExpandableListAdapter<CertificateListPresenter, CertificateCategory, Certificate> {
    /**
     * View type ids. Any row item that is not a Certificate is given TYPE_HEADER.
     */
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_MATERIAL = 3;

    /**
     * Adapter-wide switch, true by default; when false, no header shows its expand control,
     * whatever the per-position result.
     */
    private boolean canExpand = true;

    public CertificateAdapter(CertificateListPresenter presenter, int maxVisibleItems) {
        super(presenter);
        setMinimalVisibleItems(maxVisibleItems);
        // Groups with no certificates are removed instead of being shown as empty headers.
        setRemoveEmptyGroups(true);
    }

    @Override
    protected ExpandableViewHolder<CertificateListPresenter> onCreateViewHolder(ViewGroup parent, int viewType, CertificateListPresenter presenter) {
        if (viewType == TYPE_HEADER) {
            return new CertificateCategoryHolder(inflateView(parent, R.layout.item_info_subcategory), getPresenter());
        }
        return new CertificateHolder(inflateView(parent, R.layout.item_certificate), getPresenter());
    }

    @Override
    public int getItemViewType(int position) {
        // CertificateForView wrappers count as Certificate here, since the presenter stores them
        // in List<Certificate>.
        if (getItem(position) instanceof Certificate) {
            return TYPE_MATERIAL;
        } else {
            return TYPE_HEADER;
        }
    }

    @Override
    public void onBindViewHolder(ExpandableViewHolder<CertificateListPresenter> holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof CertificateCategoryHolder) {
            // The expand control is visible only when both canExpand(position) and the
            // adapter-wide flag are true.
            holder.canExpand(canExpand(position) && canExpand);
        }
    }

    @Override
    public void prepareList() {
        super.prepareList();
        // With exactly one category there is nothing to choose between, so group 0 is expanded as
        // soon as the list is prepared.
        if (getGroups().size() == 1) {
            expandGroup(0);
        }
    }

    public void setCanCategoryExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }
}
