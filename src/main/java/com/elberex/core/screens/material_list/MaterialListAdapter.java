/*
 * Shows materials under group headers in an expandable list, passing minimalVisibleItems to the
 * base adapter. Rows holding a MaterialGroupBean get view type -1 and a GroupHolder; every other
 * row gets a MaterialHolder with scores hidden. notifyItemChanged(MaterialListBean) searches the
 * currently visible items by equals and refreshes the first match. A bean that is not visible is
 * ignored.
 */
package com.elberex.core.screens.material_list;

import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.data.MaterialGroupBean;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.view.adapters.expandable.ExpandableListAdapter;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MaterialListAdapter<PRESENTER extends MaterialCommonListPresenter>
    extends ExpandableListAdapter<PRESENTER, MaterialGroupBean, MaterialListBean> {

  public static final int group = -1;

  public MaterialListAdapter(PRESENTER presenter, int minimalVisibleItems) {
    super(presenter);
    setMinimalVisibleItems(minimalVisibleItems);
  }

  @Override
  public int getItemViewType(int position) {
    if (getItem(position) instanceof MaterialGroupBean) {
      return group;
    }
    return super.getItemViewType(position);
  }

  @Override
  protected ExpandableViewHolder<PRESENTER> onCreateViewHolder(ViewGroup parent, int viewType, PRESENTER presenter) {
    if (viewType == group) {
      return new GroupHolder<>(inflateView(parent, R.layout.group_item), presenter);
    } else {
      return new MaterialHolder<>(inflateView(parent, R.layout.item_training_results), presenter, false);
    }
  }

  public void notifyItemChanged(@NotNull MaterialListBean course) {
    List<Object> objects = getVisibleItems();
    for (int i = 0; i < objects.size(); i++) {
      if (objects.get(i).equals(course)) {
        notifyItemChanged(i);
        break;
      }
    }
  }

}
