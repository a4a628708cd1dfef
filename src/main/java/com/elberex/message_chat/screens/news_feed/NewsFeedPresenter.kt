/*
 * Drives the news feed list. It loads pages of news from the interactor on an IO thread, maps them
 * to NewsDisplayItem rows and passes them to the view. It turns clicks on items, surveys, images
 * and files into interactor calls, router navigation and analytics events. Paging state lives in
 * currentPage, pagesCount and isLoading: refresh resets it and fetches page 1, and onBind fetches
 * the next page once the last row binds. Downloads go through the view for a storage permission
 * check and come back through onDownload.
 */
package com.elberex.message_chat.screens.news_feed

import com.elberex.core.data.api.Image
import com.elberex.core.screens.IsNewListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.news_feed.adapter.NewsDisplayItem
import com.elberex.message_chat.screens.news_feed.data.UploadedFile
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class NewsFeedPresenter @Inject constructor(
    private val tracker: AnalyticTracker
) : ListPresenter<MessagesChatAndroidRouter, NewsFeedView, NewsFeedInteractor, ScreenArguments>() {

    var itemsCount = 0
    /**
     * Next page to request, counted from 1, and advanced by one after each successful page load.
     */
    var currentPage = 1
    /**
     * Total page count from the server, read only from the page-1 response. It starts at 1 so that
     * the first request always passes the currentPage <= pagesCount check.
     */
    var pagesCount = 1
    /**
     * onBind sets this before a next-page request, and doFinally clears it, so repeated binds of
     * the last row don't start overlapping loads.
     */
    var isLoading = false

    private var isNewListener: IsNewListener? = null

    /**
     * Each time the screen is shown, it reports the unread count to the listener if one is set,
     * logs the tab open and reloads from page 1. It shows the create button only when
     * interactor.isUserBoss() is true.
     */
    override fun showed() {
        super.showed()
        val count = interactor.getUnreadCount()
        isNewListener?.isNewChanged(1, count)
        tracker.sendAction("news_tab_open_btn")
        refresh()
        if (interactor.isUserBoss()) {
            view.showFab()
        } else {
            view.hideFab()
        }
    }

    fun setIsNewListener(listener: IsNewListener) {
        isNewListener = listener
    }

    override fun onRefresh() {
        refresh()
    }

    fun dropStash() {
        itemsCount = 0
        currentPage = 1
        pagesCount = 1
    }

    fun scrollToCurrent(position: Int) {
        view.scrollToCurrent(position)
    }

    fun onCreateItemClick() {
        // Creating passes -1 where onEditItemClick passes a real item id.
        router.startEditScreen(-1)
    }

    fun onRemoveItemClick(pos: Int, itemId: Int) {
        addDisposable(
            interactor.removeItem(itemId)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { it, error ->
                    when {
                        error != null -> view.showRemoveItemError()
                        // Only a non-null success result removes the row, using the adapter
                        // position captured at click time.
                        it != null -> view.removeItemfromList(pos)
                    }
                }
        )
    }

    fun onEditItemClick(itemId: Int) {
        router.startEditScreen(itemId)
    }

    fun onSurveyAnswerClick(displayItem: NewsDisplayItem, answerId: Int, position: Int) {
        tracker.sendAction("news_survey_answer_btn")
        addDisposable(
            interactor.sendSurveyResult(displayItem.id, answerId)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { it, error ->
                    when {
                        error != null -> view.showError()
                        it?.success != null -> {
                            // The item is changed in place with the body from the response, then
                            // only its row is redrawn.
                            displayItem.body = it.success.body
                            displayItem.updateFields()
                            view.updateView(position)
                        }
                    }
                }
        )
    }

    fun onShowImageClick(image: UploadedFile) {
        tracker.sendAction("news_show_img_btn")
        router.startFullImageScreen(Image(image.url))
    }

    private fun refresh() {
        dropStash()
        getItemsPage()
    }

    private fun getItemsPage() {
        // Once currentPage passes pagesCount, nothing is requested. For example, with pagesCount
        // 3, pages 1, 2 and 3 load and currentPage ends at 4.
        if (currentPage <= pagesCount) {
            addDisposable(
                interactor.getNews(null, currentPage)
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress(); isLoading = false }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe { it, error ->
                        when {
                            error != null -> view.showError()
                            it?.success != null -> {
                                val list = it.success.news.map { news ->
                                    NewsDisplayItem(
                                        news.id, news.owner,
                                        news.body, false, news.createdAt,
                                        news.updatedAt, news.editedAt
                                    )
                                }
                                // Page 1 replaces the whole list and sets pagesCount, while later
                                // pages are appended to the rows already shown.
                                if (currentPage == 1) {
                                    pagesCount = it.success.meta.pagesCount
                                    view.setData(list)
                                } else {
                                    view.addAll(list)
                                }
                                // The page advances only on success, so after an error the same
                                // page is requested again on the next qualifying bind.
                                currentPage += 1
                            }
                        }
                    }
            )
        }
    }

    /**
     * A file that is already downloaded opens from its local path. Otherwise the tap starts the
     * download flow.
     */
    fun onFileItemClick(file: UploadedFile) {
        if (interactor.isFileDownloaded(file)) {
            tracker.sendAction("news_doc_open_btn")
            view.openFile(interactor.getFileDownloadedPath(file))
        } else {
            tracker.sendAction("news_doc_download_btn")
            onDownloadClick(file)
        }
    }

    fun onDownloadClick(file: UploadedFile) {
        // Free space is checked against file.size before the view asks for storage permission, and
        // the view then calls back onDownload.
        if (!interactor.hasFreeSpace(file.size)) {
            view.showNoFreeSpaceError()
            return
        }
        view.saveToLocalStorage(file)
    }

    fun onDownload(file: UploadedFile) {
        addDisposable(interactor.loadFile(file)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { addDisposable(it) }
            .subscribe({ _ -> view.showSuccessDownload() }, { view.showError() })
        )
    }

    fun onBind(position: Int, size: Int) {
        // Loads only when the last row (position size - 1) binds, no load is running and pages
        // remain.
        if (!isLoading && position == size - 1 && currentPage <= pagesCount) {
            isLoading = true
            getItemsPage()
        }
    }

    fun onCollapceCardClick() {
        tracker.sendAction("news_item_collapse_btn")
    }

    fun onExpandCardClick() {
        tracker.sendAction("news_item_expand_btn")
    }
}
