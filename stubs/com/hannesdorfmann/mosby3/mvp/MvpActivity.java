// Stand-in for Mosby 3's MvpActivity (pre-AndroidX AAR): a small replacement written for this project.
package com.hannesdorfmann.mosby3.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** An activity that creates its presenter and attaches itself as the view from onCreate to onDestroy. */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity implements MvpView {

    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // The presenter is destroyed even when the activity is only being recreated for a
        // configuration change, unlike Mosby's MvpActivity, which keeps it for the new activity.
        presenter.destroy();
    }
}
