/*
 * Loads the training tags of one category through the training provider, wrapped in a Single.
 */
package com.elberex.learn.screens.tags

import com.elberex.learn.data.beans.Tag
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class TagsInteractor @Inject constructor(
    private val trainingProvider: TrainingProvider
) : Interactor() {
    fun getTagsRow(categoryId: Int): Single<List<Tag>> {
        // The provider runs only on subscription, on the subscriber's scheduler; a thrown
        // exception becomes an error.
        return Single.create { it.onSuccess(trainingProvider.getTrainingsTags(categoryId)) }
    }
}
