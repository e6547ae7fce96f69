/*
 * Base fragment that takes Koin dependencies from the library's own Koin application and runs
 * beforeInit, initViews and bindData in that order once the view exists. On back press it walks
 * its child fragment back stack: while more than one child entry remains, one is popped; otherwise
 * the callback disables itself and hands the press to the activity.
 */
package com.synevik.library.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.synevik.library.core.SyneVik
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class BaseFragment : Fragment(), KoinComponent {

    abstract fun initViews()

    abstract fun bindData()

    open fun onBackStackEmpty() {}

    protected open fun beforeInit() {}

    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (canGoBack()) {
                goBack()
            } else {
                // Disabled before calling the activity so this callback does not catch the same
                // press again; it stays off until setBackPressEnabled or updateBackPressState
                // turns it back on.
                isEnabled = false
                activity?.onBackPressed()
            }
        }
    }

    fun setBackPressEnabled(enabled: Boolean) {
        // Needs viewLifecycleOwner, so it can only be called once the view exists; each call
        // registers the callback again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        backPressCallback.isEnabled = enabled
    }

    override fun getKoin(): Koin = SyneVik.koinApp.koin

    open fun goBack() {
        childFragmentManager.popBackStackImmediate()
        // Reached when the pop left no entries, e.g. popping from one entry down to zero.
        if (childFragmentManager.backStackEntryCount < 1) {
            onBackStackEmpty()
        }
    }

    fun canGoBack(): Boolean = childFragmentManager.backStackEntryCount > 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        beforeInit()
        initViews()
        bindData()
    }

    fun updateBackPressState() {
        // Deferred to a later main-thread message instead of reading the back stack count right
        // away.
        Handler(Looper.getMainLooper()).post(this::refreshBackPressEnabled)
    }

    private fun refreshBackPressEnabled() {
        backPressCallback.isEnabled = canGoBack()
    }

    interface ToolbarCallback {
        fun onEvent()
    }
}
