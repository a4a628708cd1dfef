/*
 * Shows one category's tags and hands the clicked tag's name back to whoever opened the screen,
 * then leaves it.
 */
package com.elberex.learn.screens.tags

import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.data.beans.Tag
import com.elberex.learn.screens.mainscreen.adapter.main.TagListener
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TagsPresenter : ListPresenter<LearnAndroidRouter, TagsView, TagsInteractor, TagsArgument>(), TagListener {
    override fun viewCreated() {
        super.viewCreated()
        // Tags are queried on an io thread and shown on the main thread; a failure is only
        // printed, leaving the list empty.
        addDisposable(interactor.getTagsRow(arguments.categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tags -> view.showTags(tags) }, { error -> error.printStackTrace() }))
    }

    override fun onTagClick(tag: Tag) {
        // The callback receives the name before router.back() is called.
        arguments.callback.invoke(tag.name)
        router.back()
    }


    fun onBackPressed() {
        router.back()
    }

    override fun onClearFilterClick() {
    }
}
