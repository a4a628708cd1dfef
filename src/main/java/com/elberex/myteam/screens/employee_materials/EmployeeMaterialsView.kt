package com.elberex.myteam.screens.employee_materials

import android.support.design.widget.FloatingActionButton
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.FilterDialogBuilder
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.screens.ElberexListView
import com.elberex.core.screens.material_list.ChangeStubTextReceiver
import com.elberex.core.screens.material_list.MaterialListAdapter
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.myteam.R

import javax.inject.Inject

/**
 * View-класс с работы с пользователем на экране курсов пользователя
 */
class EmployeeMaterialsView @Inject constructor(private val configurationManager: ConfigurationManager,
                                                @IsTablet private val isTablet: Boolean) : ElberexListView<EmployeeMaterialsPresenter, MaterialListAdapter<EmployeeMaterialsPresenter>>() {

    private var filterMenu: MenuItem? = null
    private lateinit var changeStubTextReceiver: ChangeStubTextReceiver

    override fun getLayoutId(): Int = R.layout.screen_employee_materials

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.trainings_list_stub
    }

    /**
     * Создание адаптера
     */
    override fun createAdapter(): MaterialListAdapter<EmployeeMaterialsPresenter> {
        // The adapter is built with the configured maxVisibleItems limit.
        return MaterialListAdapter(presenter, configurationManager.maxVisibleItems)
    }

    /**
     * Настройка вью
     *
     * @param view вью
     */
    override fun bindView(view: View) {
        super.bindView(view)

        recyclerView.itemAnimator = null
        // Тень рисуется у выделенных элементов и у элементов с типом -1
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context, { recycler, position ->
            recycler.findViewHolderForAdapterPosition(position)?.itemView?.isSelected == true ||
                    adapter.getItemViewType(position) == -1
        }))

        // Until bindView runs, changeStubTextReceiver is unset and every set*StubText call below
        // throws UninitializedPropertyAccessException.
        val stubText = view.findViewById(R.id.materials_stub_text) as TextView
        changeStubTextReceiver = ChangeStubTextReceiver(stubText)

        (root.findViewById(R.id.actions) as FloatingActionButton).setOnClickListener { presenter.onFabClick() }
    }

    /**
     * Обновить список лекций
     *
     * @param map данные для списка курсов
     */
    fun showMaterials(map: Map<MaterialGroupBean, List<MaterialListBean>>) {
        adapter.set(map)
    }

    /**
     * Свернуть группу
     *
     * @param position свернуть группу
     */
    fun collapse(position: Int) {
        adapter.collapseGroup(position)
    }

    /**
     * Развернуть группу
     *
     * @param position развернуть группу
     */
    fun expand(position: Int) {
        adapter.expandGroup(position)
    }

    /**
     * Показать диалог фитльра
     *
     * @param choices пунтки меню фильтра
     */
    fun showFilterDialog(choices: Array<FilterItem>) {
        FilterDialogBuilder(context).build(choices) { presenter.onFilterDialogClick(it) }
    }

    override fun getMenuResourceId(): Int = R.menu.menu_employee_materials

    /**
     * Запоминает пункт фильтра из меню
     *
     * @param menu - меню
     */

    override fun prepareMenu(menu: Menu) {
        // Stays null until the menu is prepared, so the filter show/hide/icon calls before then do
        // nothing and are not replayed; repeat them after prepareMenu.
        filterMenu = menu.findItem(R.id.action_filter)
    }

    /**
     * Returns true only for the filter and refresh items so that other items still reach other
     * handlers.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_filter) {
            presenter.onFilterMenuClick()
            return true
        } else if (menuItem.itemId == R.id.action_refresh) {
            presenter.onRefresh()
            return true
        }

        return false
    }

    /**
     * Установка текста обгрызок
     */
    fun setEmptyTrainingsStubText() {
        changeStubTextReceiver.setEmptyTrainingsStubText()
    }

    /**
     * Установка текста обгрызок
     */
    fun setEmptyTestsStubText() {
        changeStubTextReceiver.setEmptyTestsStubText()
    }

    /**
     * Установка текста обгрызок
     */
    fun setEmptySurveyStubText() {
        changeStubTextReceiver.setEmptySurveyStubText()
    }

    /**
     * Установка текста обгрызок
     */
    fun setEmptyMaterialsStubText() {
        changeStubTextReceiver.setEmptyMaterialsStubText()
    }

    /**
     * Показать сообщение об ошибке загрузки данных
     */
    fun showConnectionError() {
        Notifier.notify(root, R.string.myteam_data_dwnld_error_alert_text, Notifier.Length.LONG)
    }

    /**
     * Показать сообщение что нельзя посмотреть детали опроса
     */
    fun showCannotShowInterviewDetailsToast() {
        Notifier.notify(root, R.string.myteam_survey_details_alert_text, Notifier.Length.LONG)
    }

    /**
     * Показать сообщение что нельзя просматривать ход незапущенного обучения
     */
    fun showNotStartedTrainingToast() {
        Notifier.notify(root, R.string.myteam_course_no_finish_alert_text, Notifier.Length.LONG)
    }

    /**
     * Показывает кнопку действий
     */
    fun showFab() {
        (root.findViewById(R.id.actions) as FloatingActionButton).show()
    }

    /**
     * Скрывает кнопку действий
     */
    fun hideFab() {
        (root.findViewById(R.id.actions) as FloatingActionButton).hide()
    }

    /**
     * Обновляет вьюшку материала
     * @param material измененный материал
     */
    fun refreshItem(material: MaterialListBean) {
        // The adapter is given the bean itself, not a position, to locate the row to redraw.
        adapter.notifyItemChanged(material)
    }

    /**
     * Показать пункт фильтра
     */
    fun showFilterMenuItem() {
        // The visibility is applied to the current menu item only; a menu created later starts
        // from its resource state.
        filterMenu?.apply { isVisible = true  }
    }

    /**
     * Скрыть пункт фильтра
     */
    fun hideFilterMenuItem() {
        filterMenu?.apply { isVisible = false }
    }

    /**
     * Установить активный фильтр
     */
    fun setFilterMenuItemActive() {
        // Each call swaps in a freshly tinted drawable, so the active and default colours replace
        // each other rather than stacking.
        filterMenu?.icon = TintUtils.setDrawableTint(this.context, R.drawable.ic_filter,R.color.navBarElementActive)
    }

    /**
     * Установить неактивный фильтр
     */
    fun setFilterMenuItemDefault() {
        filterMenu?.icon = TintUtils.setDrawableTint(this.context, R.drawable.ic_filter,R.color.navBarElement)
    }
}
