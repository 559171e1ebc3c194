package com.dorderix.app.presenter.base;

import android.databinding.BaseObservable;

import com.dorderix.app.contract.base.BaseContract;

/**
 * Extends BaseObservable so that data-binding layouts can observe presenter properties through
 * notifyPropertyChanged.
 */
public abstract class BasePresenter<V extends BaseContract.PresenterView> extends BaseObservable {

    private V view;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public BasePresenter() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void setView(V view) {
        this.view = view;
        // The view is stored before onAttach runs, so overrides of onAttach may already call
        // getView().
        onAttach();
    }

    /**
     * This callback is triggered when the view is registered with the presenter.
     */
    public void onAttach() {
    }

    /**
     * Clears the held subscriptions and then calls {@link #onDetach()}.
     */
    public void dispose() {
        disposables.clear();
        onDetach();
    }

    /**
     * This callback is triggered after the presenter has been disposed.
     */
    public void onDetach() {
    }

    /**
     * Returns the associated view
     *
     * @return - View
     */
    protected V getView() {
        // Calling this before setView, or from a callback that fires before a view is registered,
        // throws IllegalArgumentException.
        if (view != null) {
            return view;
        } else throw new IllegalArgumentException("You must initialize your callback");
    }

    /**
     * Adds a subscription to the list so it can be disposed at a later point
     *
     * @param d - the subscription to hold
     */
    protected void addDisposable(io.reactivex.disposables.Disposable d) {
        // Subscriptions added here are released by dispose().
        disposables.add(d);
    }
}
