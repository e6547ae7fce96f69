/*
 * Reports this screen's opening and closing as screen events and applies a theme to the status
 * bar, toolbar and back button. Both events are tagged FILE_PICKER whatever the subclass is.
 * applyTheme looks views up by id, so subclasses call it after setting their content view. The
 * toolbar may be absent, but the view with id action_back is used without a null check. The
 * toolbar's home button is routed to the abstract onHomeClicked.
 */
package com.synevik.library.base3

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import com.synevik.library.R
import com.synevik.library.base2.BaseActivity
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.util.BroadcastHelper
import com.synevik.library.util.ColorParser
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.ViewUtils
import com.synevik.library.utils.views.toolbar.HCToolbarView

internal abstract class BaseThemedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BroadcastHelper.sendEvent(this, SyneVik.Event.SCREEN_OPENED, SyneVik.Screen.FILE_PICKER)
    }

    override fun onDestroy() {
        super.onDestroy()
        BroadcastHelper.sendEvent(this, SyneVik.Event.SCREEN_CLOSED, SyneVik.Screen.FILE_PICKER)
    }

    override fun finish() {
        super.finish()
        // Plays the exit animation only after finish has begun closing the activity.
        overridePendingTransition(R.anim.anim_hc_none, R.anim.anim_hc_exit_to_right)
    }

    fun applyTheme(hcTheme: HCTheme) {
        val toolbarArea = hcTheme.toolbarArea
        // && binds tighter than ||. Light status bar icons are used when the theme asks for them
        // and has no custom main color, or whenever the main color itself is light.
        if (toolbarArea.isStatusBarLight && !hcTheme.usesCustomMainColor() || ColorParser.isLight(ContextUtils.getColor(this, hcTheme.mainColor))) {
            ContextUtils.setLightStatusBar(this)
        }
        // The status bar color is changed only when the toolbar area gives one; otherwise the
        // current color stays.
        toolbarArea.statusBarColor?.let {
            ContextUtils.setStatusBarColor(this, ContextUtils.getColor(this, it))
        }
        val toolbar = findViewById<HCToolbarView>(R.id.toolbar_view)
        if (toolbar != null) {
            toolbar.applyTheme(hcTheme)
            toolbar.setHomeButtonVisible(true)
            toolbar.setCloseButtonVisible(false)
            toolbar.setHomeButtonListener {
                onHomeClicked()
            }
        }
        val backbtn = findViewById<AppCompatImageButton>(R.id.action_back)
        backbtn.setImageResource(toolbarArea.backButtonDrawableRes)
        // The back icon is tinted with a contrast color only when a custom main color is set and
        // automatic icon painting is enabled.
        if (hcTheme.usesCustomMainColor() && hcTheme.shouldPaintIconsAutomatically) {
            val color = ContextUtils.getColor(this, hcTheme.mainColor)
            ViewUtils.setTintColor(backbtn, ColorParser.getContrastColor(color))
        }
    }

    abstract fun onHomeClicked()
}
