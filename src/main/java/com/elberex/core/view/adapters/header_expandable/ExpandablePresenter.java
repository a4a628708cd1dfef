/*
 * Callback for an expand click on a Category header at its adapter position.
 */
package com.elberex.core.view.adapters.header_expandable;

public interface ExpandablePresenter {
    void onExpandClick(Category category, int position);
}
