/*
 * Loads a KPI's transaction history page by page and turns it into one flat list of header,
 * per-day date and action rows for the view. Each load asks the interactor off the main thread,
 * sorts the actions newest first, groups them under date rows with running day totals and hands
 * the whole list to the view. Paging state, grouping state and the list itself live in fields
 * shared across pages, so a load with clear has to come first, and onBind then pulls later pages
 * as the last row is bound.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.screens.kpi.perPageCount
import com.elberex.results.ResultsAndroidRouter
import com.elberex.results.screens.kpi.details.adapter.KpiActionItem
import com.elberex.results.screens.kpi.details.adapter.KpiDateItem
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import com.elberex.results.screens.kpi.details.adapter.KpiHeaderItem
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * isTablet hides the header row and error messages, and makes setting arguments start a load.
 */
class KpiDetailsPresenter @Inject constructor(
        val timeHandler: ElberexTimeHandler,
        @IsTablet val isTablet: Boolean,
        val eventBus: AppEventBus)
    : ListPresenter<ResultsAndroidRouter, KpiDetailsView, KpiDetailsInteractor, KpiDetailsArguments>() {


    /**
     * Holds the in-flight page requests; it is cleared on a fresh load and disposed on back, after
     * which RxJava disposes any request added to it at once.
     */
    private val composite = CompositeDisposable()

    /**
     * Total pages from the last response; the starting 0 keeps onBind from paging until a first
     * page arrives.
     */
    var pagesCount =  0
    /**
     * One-based page to request next; it goes up after each non-empty page.
     */
    var currentPage = 1
    var lastDatePosition = 1

    var transactionsItemsCount = 0

    /**
     * Day of the newest date row, in the response's units, multiplied by 1000 before the same-day
     * check; pointsPerDay is the running total for that day and carries over from page to page.
     */
    var lastDayTime = 0L
    var pointsPerDay = 0

    private var isLoading: Boolean = false
    /**
     * Rows from all pages loaded since the last clear; each page hands the whole list to the view.
     */
    private var transactionsList: MutableList<KpiDetailsItem> = mutableListOf()

    fun onKpiActionItemClick(data: KpiActionItem) {
        var message = ""
        // Positive points get an explicit plus, so 5 with unit pts reads "+5 pts"; negative values
        // keep their own minus and 0 gets no sign.
        message += ((if(data.points>0) "+" else "")+data.points+" "+data.unit) + "\n"
        message += (data.description ?: "") + "\n"
        // A null description leaves an empty middle line; the last line is the update's date and
        // time from the time handler.
        message += timeHandler.getDateWithYY(data.update) + ", " + timeHandler.getTime(view.getContext(), data.update)

        view.showKpiDetailAlert(data.title, message)

    }

    override fun onRefresh() {
        getKpiActionsPage(true)
    }

    override fun setArguments(arguments: KpiDetailsArguments?) {
        super.setArguments(arguments)
        // Tablets load as soon as arguments arrive; phones wait for showed.
        if (isTablet) {
            getKpiActionsPage(true)
        }
    }

    override fun showed() {
        super.showed()
        // Every showing restarts from page one and drops what was loaded.
        getKpiActionsPage(true)
    }

    fun getKpiActionsPage(clear: Boolean = false)
    {

        // Resets paging and grouping, empties the list and drops pending requests, so a stale page
        // cannot append to the new list.
        if(clear)
        {
            currentPage = 1
            lastDayTime = 0L
            lastDatePosition = 1
            transactionsItemsCount = 0
            pointsPerDay = 0

            transactionsList.clear()
            composite.clear()
            isLoading = false
        }

        if(interactor.isOnline()) {
            val subscribe = interactor.getTransactions(arguments?.kpiId, currentPage)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.doOnSubscribe {
                        view.fadeInProgress()
                    }
                    ?.doFinally {
                        view.fadeOutProgress()
                    }
                    ?.subscribe({ it, error ->
                        if (error != null) {
                            // Errors only surface on phones; on tablets the list stays as it was.
                            if (!isTablet) {
                                view.showConnectionError()
                            }
                        } else if (it != null) {
                            // Sorting newest first makes the first item decide the top day.
                            val newPage = it.success.transactions
                                    .sortedByDescending { action -> action.date }
                                    .map { action -> KpiActionItem(action.kpiName, action.date, action.comment, action.amount, action.unit) }
                                    .toMutableList()

                            if(it.success.transactions.isNotEmpty()){
                                // Only page one opens the list: the date row goes in first, and on
                                // phones the header is then put ahead of it, giving header, then
                                // date.
                                if(currentPage==1)
                                {
                                    lastDayTime = (newPage[0] as KpiActionItem).update
                                    this.transactionsList.add(0, KpiDateItem(lastDayTime, 0))

                                    if (!isTablet) {
                                        this.transactionsList.add(0, KpiHeaderItem(it.success.info.infoString))
                                    }

                                }

                                //Получение даты для вставки
                                // (type 1 is the date item)
                                var pos = -1
                                // Walking back from the end finds the newest date row, so a day
                                // split across pages keeps adding to the same row; nextIndex right
                                // after previous is that row's own index.
                                val iterator = this.transactionsList.listIterator(this.transactionsList.size)
                                while (iterator.hasPrevious())
                                {

                                    if (iterator.previous().getType() == 1)
                                    {
                                        pos = iterator.nextIndex()
                                        break
                                    }

                                }

                                newPage.forEachIndexed { index, kpiDetailsItem ->

                                    if(kpiDetailsItem is KpiActionItem)
                                    {
                                        // Same-day actions add to the open day's total; for
                                        // example, actions of 3 and 2 points on one day leave 5 in
                                        // that date row.
                                        if(timeHandler.isSameDay(lastDayTime*1000, kpiDetailsItem.update*1000))
                                        {
                                            pointsPerDay += kpiDetailsItem.points
                                        }
                                        else
                                        {
                                            // A new day first stores the running total in the open
                                            // date row, then appends a fresh date row, which
                                            // becomes the target for later totals.
                                            kpiDetailsItem.run { (transactionsList[pos] as KpiDateItem).points = pointsPerDay }

                                            this.transactionsList.add(KpiDateItem(kpiDetailsItem.update, 0))
                                            pos = this.transactionsList.size-1
                                            pointsPerDay = 0

                                            lastDayTime =  kpiDetailsItem.update
                                            lastDatePosition =  transactionsItemsCount+index
                                        }
                                        this.transactionsList.add(kpiDetailsItem)
                                    }
                                }

                                // Обновление суммарного за день
                                transactionsList[pos].run { (this as KpiDateItem).points = pointsPerDay }

                                isLoading = newPage.size <= perPageCount
                                // The server's page count limits further onBind requests.
                                pagesCount = it.success.meta.pagesCount
                                currentPage++

                                this.view.setData(transactionsList)

                            }else{
                                // An empty page replaces whatever is shown with an empty list.
                                view.setData(mutableListOf())
                            }
                        }
                        // Runs for every outcome, so the next bind of the last row may request
                        // again.
                        isLoading = false

                    })
            composite.add(subscribe)
        } else {
            // Offline, a fresh load shows an empty list, while a paging attempt keeps the current
            // rows.
            if (clear) {
                view.setData(mutableListOf())
            }
            isLoading = false
            if (!isTablet) {
                view.showConnectionError()
            }
        }
    }

    /**
     * Called as rows are bound; binding the final row while idle and with pages left requests the
     * next page without clearing.
     */
    fun onBind(position: Int, size: Int){
        if (!isLoading) {
            if (position == size - 1) {
                if(currentPage<=pagesCount) {
                    isLoading = true
                    getKpiActionsPage()
                }
            }
        }
    }

    fun onBackPressed()
    {
        // Cancels pending page requests when the user leaves the screen.
        if(!composite.isDisposed) {
            composite.dispose()
        }
    }

}
