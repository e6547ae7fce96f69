/*
 * Gives each presenter a CompositeDisposable that lives from `attachView` to `detachView`, so
 * subscriptions added in between are disposed together with the view. Token requests go through
 * TokenUtil with the attached view's context.
 */
package com.app.foodmandu.feature.shared.base

import com.app.foodmandu.network.TokenUtil
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

open class BasePresenter<V : BaseView> : MvpBasePresenter<V>() {
    var compositeDisposable: CompositeDisposable? = null
        @JvmName("compositeDisposableProperty") get
        protected set
    fun getCompositeDisposable(): CompositeDisposable? = compositeDisposable

    override fun attachView(view: V) {
        super.attachView(view)
        // A fresh container is needed on every attach, because a disposed CompositeDisposable
        // immediately disposes anything added to it later.
        compositeDisposable = CompositeDisposable()
    }

    override fun detachView() {
        compositeDisposable?.dispose()
        super.detachView()
    }

    fun getToken(): Single<String> {
        // With no view attached, TokenUtil receives a null context.
        return TokenUtil.getToken(view?.getAppContext())
    }

    val token: Single<String>
        @JvmName("tokenProperty") get() = getToken()
}
