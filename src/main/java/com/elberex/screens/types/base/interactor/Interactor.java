package com.elberex.screens.types.base.interactor;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of a screen's data layer. Its subscriptions are disposed when the screen leaves the router.
 */
public class Interactor {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void destroy() {
        disposables.clear();
    }
}
