/*
 * Loads all competencies of a result, keeps them unsorted, and shows them sorted by the filter
 * held in the arguments. Choosing a filter writes it back into the arguments and re-sorts the
 * stored items without reloading.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every competency of a result, sorted by the chosen filter.
 */
class CompetenciesResultDetailsPresenter :
    ListPresenter<AttestationAndroidRouter, CompetenciesResultDetailsView, CompetenciesResultDetailsInteractor, CompetenciesResultDetailsArguments>() {

    private var items: List<CompetencyResultItem> = emptyList()

    override fun viewCreated() {
        super.viewCreated()
        addDisposable(interactor.getCompetencies(arguments.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, _ ->
                items = result.orEmpty()
                show()
            })
    }

    fun onSortClick() {
        view.showFilterDialog(arguments.filter)
    }

    fun onFilterClick(index: Int) {
        // The filter is stored in the arguments, so onSortClick opens the dialog on the filter
        // chosen last.
        arguments.filter = CompetencyFilter.indexOf(index)
        show()
    }

    private fun show() {
        view.setItems(when (arguments.filter) {
            // Worst puts the lowest progress first and Best the highest. The alphabet filters sort
            // by title, ascending or descending.
            CompetencyFilter.Worst -> items.sortedBy { it.progress }
            CompetencyFilter.Best -> items.sortedByDescending { it.progress }
            CompetencyFilter.Alphabet -> items.sortedBy { it.title }
            CompetencyFilter.AlphabetDesc -> items.sortedByDescending { it.title }
        })
        // Best counts as the unselected state of the filter control; every other filter marks it
        // selected.
        if (arguments.filter == CompetencyFilter.Best) view.setFilterUnSelected() else view.setFilterSelected()
    }
}
