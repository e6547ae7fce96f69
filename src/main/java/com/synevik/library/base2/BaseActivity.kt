/*
 * Base activity that takes its Koin container from SyneVik.koinApp, sets the library theme after
 * super.onCreate, then calls initViews, an empty hook subclasses override.
 */
package com.synevik.library.base2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.synevik.library.R
import com.synevik.library.core.SyneVik
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

internal abstract class BaseActivity : AppCompatActivity(), KoinComponent {
    override fun getKoin(): Koin = SyneVik.koinApp.koin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.SynevikChatsTheme)
        initViews()
    }

    protected open fun initViews() {

    }
}
