/*
 * Shows competency results as a list with a sort item in the toolbar menu. Taps on that item go to
 * the presenter's onSortClick, and the dialog's save button reports the chosen row to the
 * presenter's onFilterClick. The icon tinting depends on prepareMenu having stored the sort item;
 * before that, the tint methods do nothing.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.elberex.attestation.R
import com.elberex.attestation.screens.common.competency.CompetencyDetailsAdapter
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.core.string
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.decorators.StubLineDecorator
import com.elberex.screens.android.screen.list.AndroidListView

import kotlin.jvm.internal.Ref

class CompetenciesResultDetailsView :
    AndroidListView<CompetenciesResultDetailsPresenter, CompetencyDetailsAdapter>() {
    /**
     * Captured in prepareMenu and null until then, so tinting requests made earlier are silently
     * skipped.
     */
    private var sortMenuItem: MenuItem? = null

    override fun getMenuResourceId(): Int = R.menu.competencies_sort

    override fun getLayoutId(): Int = R.layout.screen_competency_result_details

    override fun createAdapter(): CompetencyDetailsAdapter =
        CompetencyDetailsAdapter(presenter)

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            R.id.sort -> {
                presenter.onSortClick(); true
            }
            else -> super.onMenuItemSelected(menuItem)
        }

    override fun getTitle(): String {
        val context = context

        return context.string(R.string.competencies_screen_title_text)
    }

    override fun bindView(view: View) {
        super.bindView(view)

        val list = view.findViewById<RecyclerView>(R.id.list)
        val context = list.context

        list.addItemDecoration(StubLineDecorator(context))
    }

    fun setItems(items: List<CompetencyResultItem>) {
        adapter.setItems(items)
    }

    fun showFilterDialog(selectedFilter: CompetencyFilter) {
        // A mutable holder lets the click lambda record the current choice. It starts at the
        // filter's index so the dialog opens with that row checked. Save sends the last tapped
        // row: opening on Best (1) and tapping the third row sends 2.
        val lastSelected = Ref.IntRef().also { it.element = selectedFilter.index }
        // The four labels are listed in CompetencyFilter index order, so a row position equals a
        // filter index; reordering either breaks the mapping. Cancel closes the dialog without
        // notifying the presenter.
        AlertDialog.Builder(context)
            .setSingleChoiceItems(
                arrayOf(
                    context.string(R.string.tests_competencies_sorting_ascending_text),
                    context.string(R.string.tests_competencies_sorting_descending_text),
                    context.string(R.string.common_a_z_sorting_text),
                    context.string(R.string.common_z_a_sorting_text)
                ),
                lastSelected.element
            ) { _, which ->
                lastSelected.element = which
            }
            .setPositiveButton(R.string.common_save_button) { _, _ ->
                presenter.onFilterClick(lastSelected.element)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Gives the sort icon the normal nav bar colour to show that the default sorting is active.
     */
    fun setFilterUnSelected() {
        sortMenuItem?.let {
            TintUtils.setDrawableTint(context, it.icon, R.color.navBarElement)
        }
    }

    /**
     * Gives the sort icon the active nav bar colour to show that a chosen sorting is active.
     */
    fun setFilterSelected() {
        sortMenuItem?.let {
            TintUtils.setDrawableTint(context, it.icon, R.color.navBarElementActive)
        }
    }

    override fun prepareMenu(menu: Menu?) {
        super.prepareMenu(menu)
        if (menu != null) {
            // Stores the sort item so later tint calls can reach its icon.
            sortMenuItem = menu.findItem(R.id.sort)
        }
    }
}
