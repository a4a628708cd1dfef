/*
 * Starts one conditions load each time the view is created: the interactor's Single runs on the IO
 * scheduler and delivers to ConditionsView on the injected main-thread scheduler.
 */
package com.elberex.rating.screens.conditions;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the rating's conditions once the view is made.
 */
public class ConditionsPresenter extends Presenter<RatingAndroidRouter, ConditionsView, ConditionsInteractor, ConditionsArguments> {
    private final Scheduler mainThread;

    @Inject
    public ConditionsPresenter(@MainThread Scheduler mainThread) {
        this.mainThread = mainThread;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        // addDisposable hands the request to the base Presenter. Progress fades in on subscribe
        // and out in doFinally, which runs after success, error or disposal.
        addDisposable(getInteractor().getConditions(getArguments().ratingId)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe(disposable -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe(getView()::showConditions, throwable -> getView().showToastErrorLoading()));
    }
}
