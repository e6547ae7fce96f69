/*
 * Kotlin helpers for Rx threading, throttled clicks, view visibility, row inflation and JSON
 * request bodies, compiled into a Java class named Extensions. Each extension has a top-level twin
 * taking the receiver as a parameter. Because the two compile to the same static signature, each
 * twin carries its own JvmName so that both can exist, and Java callers can use the twin's name.
 */
@file:JvmName("Extensions")

package com.app.foodmandu.util.extensions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.moreConstants.Constants
import com.jakewharton.rxbinding.view.RxView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import java.util.concurrent.TimeUnit

/**
 * Runs the work on the io scheduler and delivers the result on the main thread; null stays null.
 */
fun <T> Single<T>?.getSubscription(): Single<T>? =
    this?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())

/**
 * Without this JvmName, the function and the extension above would both compile to a static
 * getSubscription(Single) and clash.
 */
@JvmName("getSubscriptionOf")
fun <T> getSubscription(single: Single<T>?): Single<T>? = single.getSubscription()

/**
 * Click handling with repeated taps inside Constants.RX_CLICK_DELAY dropped.
 */
fun View?.clickListener(listener: OnClickListener) {
    // A null view is skipped, so callers need no null check.
    if (this == null) return
    // throttleFirst passes the first click of each window and drops the others until the delay
    // runs out. A null delay falls back to 0.
    RxView.clicks(this)
        .throttleFirst(Constants.RX_CLICK_DELAY ?: 0L, TimeUnit.MILLISECONDS)
        .subscribe { listener.onClicked() }
}

@JvmName("clickListenerOf")
fun clickListener(view: View?, listener: OnClickListener) = view.clickListener(listener)

/**
 * A null receiver does nothing. GONE also frees the view's space in the layout, which INVISIBLE
 * would keep.
 */
fun View?.viewGone() {
    this?.visibility = View.GONE
}

fun View?.viewVisible() {
    this?.visibility = View.VISIBLE
}

@JvmName("viewGoneOf")
fun viewGone(view: View?) = view.viewGone()

@JvmName("viewVisibleOf")
fun viewVisible(view: View?) = view.viewVisible()

/**
 * Inflates a row for this parent without attaching it.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

/**
 * The object's fields as a JSON request body.
 */
fun Any?.toJson(): RequestBody = Util.buildGson(this)

/**
 * Gives Java callers a distinct name for the conversion, which Util.buildGson performs.
 */
@JvmName("toJsonOf")
fun toJson(any: Any?): RequestBody = any.toJson()

/**
 * A vertical LinearLayoutManager that is not reversed, so items start at the top.
 */
fun getVerticleLinearLayoutManager(context: Context): LinearLayoutManager =
    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
