package com.elberex.screens;

import com.elberex.modules.ModuleArguments;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * One screen: a presenter, a view and an interactor, wired together by bind.
 */
public abstract class Screen<ROUTER extends RouterWrapper, PRESENTER extends Presenter, VIEW extends AndroidView,
        INTERACTOR extends Interactor, ARGUMENTS extends ScreenArguments> {

    protected PRESENTER presenter;
    protected VIEW view;
    protected INTERACTOR interactor;
    private ScreenModule<ROUTER, ? extends ModuleArguments> module;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public Screen(PRESENTER presenter, VIEW view, INTERACTOR interactor) {
        this.presenter = presenter;
        this.view = view;
        this.interactor = interactor;
    }

    @SuppressWarnings("unchecked")
    public void bind(ScreenModule<ROUTER, ? extends ModuleArguments> module) {
        this.module = module;
        presenter.setRouter(module.getRouter());
        presenter.setView(view);
        presenter.setInteractor(interactor);
        presenter.setScreen(this);
        view.setPresenter(presenter);
        view.setScreen(this);
    }

    /**
     * Called once the screen is bound to its module; containers wire their children here.
     */
    public void construct() {
    }

    public ScreenModule<ROUTER, ? extends ModuleArguments> getModule() {
        return module;
    }

    @SuppressWarnings("unchecked")
    public void setArguments(ARGUMENTS arguments) {
        presenter.setArguments(arguments);
    }

    @SuppressWarnings("unchecked")
    public ARGUMENTS getArguments() {
        return (ARGUMENTS) presenter.getArguments();
    }

    public boolean canGoBack() {
        return true;
    }

    public void showed() {
        presenter.showed();
        view.showed();
    }

    public void hided() {
        presenter.hided();
        view.hided();
    }

    public boolean isConstructed() {
        return view.isConstructed();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Called when the screen leaves the router: disposes the screen's, presenter's and
     * interactor's subscriptions.
     */
    public void destroy() {
        disposables.clear();
        presenter.destroy();
        interactor.destroy();
    }

    public PRESENTER getPresenter() {
        return presenter;
    }

    public VIEW getView() {
        return view;
    }

    public INTERACTOR getInteractor() {
        return interactor;
    }
}
