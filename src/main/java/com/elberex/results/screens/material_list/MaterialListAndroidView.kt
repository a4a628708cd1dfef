/*
 * Shows grouped materials in a recycler list, with shadow decorations around groups, an
 * empty-state stub whose text can be changed, and an optional filter menu item. The presenter
 * drives the view. showMaterials switches the empty state and then fills the adapter. Other
 * presenter calls collapse or expand groups, refresh single rows and set the filter item's
 * visibility and tint. Choices made in the filter dialog go back to presenter.onFilterClick.
 * Changes between empty and non-empty are also passed to an optional external listener.
 */
package com.elberex.results.screens.material_list

import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.dialogs.FilterDialogBuilder
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.screens.ElberexListView
import com.elberex.core.screens.material_list.ChangeStubTextReceiver
import com.elberex.core.screens.material_list.MaterialCommonListPresenter
import com.elberex.core.screens.material_list.MaterialListAdapter
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.results.R
import com.elberex.screens.android.screen.list.OnEmptyListener

class MaterialListAndroidView : ElberexListView<MaterialListPresenter, MaterialListAdapter<*>>() {

    private var onEmptyListener: OnEmptyListener? = null
    private var filterMenu: MenuItem? = null

    var changeStubTextReceiver: ChangeStubTextReceiver? = null

    /**
     * Fetched from the application assembly when the view is created. Its maxVisibleItems value is
     * given to the adapter in createAdapter.
     */
    private val configurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    override fun getEmptyViewLayoutId(): Int = R.layout.trainings_list_stub

    override fun bindView(inflaterView: View) {
        super.bindView(inflaterView)
        // With no item animator, collapsing, expanding and notifyItemChanged redraw rows at once,
        // without animation.
        recyclerView.itemAnimator = null
        // The decorator asks this predicate about each position. It answers true when that row's
        // holder is on screen and selected, or when the adapter gives view type -1 for it.
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context,
                { recycler: RecyclerView, position: Int ->
                    val holder = recycler.findViewHolderForAdapterPosition(position)
                    (holder != null && holder.itemView.isSelected)
                            ||
                            (adapter as MaterialListAdapter<*>).getItemViewType(position) == -1
                }
        ))
        // The receiver wraps the stub text view from the inflated layout. Until bindView runs it
        // is null, so the setEmpty...StubText calls do nothing before then.
        val stubText = inflaterView.findViewById<TextView>(R.id.materials_stub_text)
        changeStubTextReceiver = ChangeStubTextReceiver(stubText)
    }

    override fun createAdapter() = MaterialListAdapter(presenter as MaterialCommonListPresenter<*, *, *, *>, configurationManager.maxVisibleItems)

    /**
     * The base class handles its own empty state first, and then the external listener is told.
     */
    override fun onEmpty() {
        super.onEmpty()
        onEmptyListener?.onEmpty()
    }

    override fun onNotEmpty() {
        super.onNotEmpty()
        onEmptyListener?.onNotEmpty()
    }


    /**
     * The empty state is switched before the adapter gets the map. adapter.set is still called
     * when the map is empty.
     */
    fun showMaterials(groups: Map<MaterialGroupBean, List<MaterialListBean>>) {
        if (!groups.isEmpty()) {
            onNotEmpty()
        } else {
            onEmpty()
        }
        adapter.set(groups)
    }

    fun collapse(itemPosition: Int) = (adapter as MaterialListAdapter<*>).collapseGroup(itemPosition)

    fun expand(itemPosition: Int) = (adapter as MaterialListAdapter<*>).expandGroup(itemPosition)

    fun showFilterDialog(filterItems: Array<FilterItem>) {
        FilterDialogBuilder(context).build(filterItems) { changed -> presenter.onFilterClick(changed) }
    }

    override fun getMenuResourceId() = R.menu.results_list

    /**
     * invalidateOptionsMenu can hand in a new Menu, so the old item's visibility is copied to the
     * new one. The first time there is no old item, so the filter item starts hidden until
     * showFilterMenuItem is called.
     */
    override fun prepareMenu(menu: Menu) {
        val wasVisible = filterMenu?.isVisible ?: false
        filterMenu = menu.findItem(R.id.action_filter)
        filterMenu?.isVisible = wasVisible
    }

    /**
     * Only the filter action is reported as handled (true). Every other item returns false and is
     * left to other handlers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_filter -> {
                presenter.onFilterMenuClick()
                true
            }
            else -> false
        }
    }

    /**
     * Delegates to the hosting activity, which rebuilds the menu and so runs prepareMenu again.
     */
    override fun invalidateOptionsMenu() {
        activity.invalidateOptionsMenu()
    }

    override fun getTitle(): String = context.getString(R.string.myresults_learning_subsection_title)

    fun setEmptyTrainingsStubText() {
        changeStubTextReceiver?.setEmptyTrainingsStubText()
    }

    fun setEmptyTestsStubText() {
        changeStubTextReceiver?.setEmptyTestsStubText()
    }

    fun setEmptySurveyStubText() {
        changeStubTextReceiver?.setEmptySurveyStubText()
    }

    fun setEmptyMaterialsStubText() {
        changeStubTextReceiver?.setEmptyMaterialsStubText()
    }

    fun setOnEmptyListener(onEmptyListener: OnEmptyListener) {
        this.onEmptyListener = onEmptyListener
    }

    /**
     * Asks the adapter to redraw only the row for this material.
     */
    fun refreshItem(material: MaterialListBean) {
        (adapter as MaterialListAdapter<*>).notifyItemChanged(material)
    }

    fun showFilterMenuItem() {
        filterMenu?.isVisible = true
    }

    fun hideFilterMenuItem() {
        filterMenu?.isVisible = false
    }

    /**
     * The same filter icon is tinted with the active color here and with the default color in
     * setFilterMenuItemDefault.
     */
    fun setFilterMenuItemActive() {
        filterMenu?.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter, R.color.navBarElementActive)
    }

    fun setFilterMenuItemDefault() {
        filterMenu?.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter, R.color.navBarElement)
    }
}
