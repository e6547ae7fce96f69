// Stand-in for Mosby 3 (com.hannesdorfmann.mosby3:mvp), whose AAR is built on the pre-AndroidX support
// library: a small replacement written for this project. MvpView and MvpPresenter come from the real mvp-common.
package com.hannesdorfmann.mosby3.mvp;

import java.lang.ref.WeakReference;

/** Presenter base that holds its view weakly and runs view actions only while a view is attached. */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    public interface ViewAction<V> {
        void run(V view);
    }

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public final void ifViewAttached(ViewAction<V> action) {
        V view = getView();
        if (view != null) {
            action.run(view);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        detachView();
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
    }
}
