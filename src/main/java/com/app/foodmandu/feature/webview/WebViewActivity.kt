/*
 * Shows one page in a WebView. onCreate reads the menu type and the URL, sets the toolbar title
 * from getPageTitle and loads the address from getPageUrl. The toolbar up arrow and the back key
 * both go through onBackPressed, which steps back through the WebView's history before closing.
 * Both when blocks are exhaustive expressions, so a new MenuType value must be handled in each
 * before the code compiles.
 */
package com.app.foodmandu.feature.webview

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import com.app.foodmandu.BuildConfig
import com.app.foodmandu.R
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.base.BaseActivity

/**
 * Shows a web page in the app: the info page named by the menu type ("intent_menu_type"), or the
 * page given in "intent_url" for MenuType.URL and MenuType.URL_CUS_TITLE. URL_CUS_TITLE takes its
 * toolbar title from "intent_custom_title".
 */
class WebViewActivity : BaseActivity() {

    /**
     * Assigned in onCreate. The back handlers read it with safe calls.
     */
    private var webView: WebView? = null

    override fun getLayoutResource(): Int = R.layout.activity_web_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBackToolbar()
        hideToolbarIcon()

        // as? yields null both for a missing extra and for a value that is not a MenuType, and
        // either case falls back to URL.
        val menuType = intent.getSerializableExtra(INTENT_MENU_TYPE) as? MenuType ?: MenuType.URL
        // May be null. It is used only for the URL and URL_CUS_TITLE types.
        val url = intent.getStringExtra(INTENT_URL)

        setActionBarTitle(getPageTitle(menuType))

        webView = findViewById(R.id.webView)
        // Script and DOM storage are enabled for every page loaded here, including an address
        // passed in by the caller.
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        // Links open inside this screen rather than in a browser.
        webView?.webViewClient = WebViewClient()
        // For a URL type with no intent_url extra, an empty address is loaded.
        webView?.loadUrl(getPageUrl(menuType, url) ?: "")
    }

    private fun getPageTitle(menuType: MenuType): String {
        return when (menuType) {
            MenuType.ABOUTUS -> getString(R.string.lbl_about_foodmandu)
            MenuType.FAQS -> getString(R.string.lbl_faqs)
            MenuType.TERMSANDCONDITION -> getString(R.string.lbl_terms_and_conditions)
            MenuType.PRIVACYPOLICY -> getString(R.string.lbl_privacy_policy)
            // If the custom title extra is missing, the toolbar title is empty.
            MenuType.URL_CUS_TITLE -> intent.getStringExtra(INTENT_CUSTOM_TITLE) ?: ""
            MenuType.DISCLAIMER, MenuType.URL -> getString(R.string.lbl_foodmandu)
        }
    }

    /**
     * The info pages live under BuildConfig.BASE_URL_HOME, e.g. ".../Home/AboutUs".
     */
    private fun getPageUrl(menuType: MenuType, url: String?): String? {
        return when (menuType) {
            MenuType.ABOUTUS -> BuildConfig.BASE_URL_HOME + "AboutUs"
            MenuType.FAQS -> BuildConfig.BASE_URL_HOME + "FAQs"
            MenuType.TERMSANDCONDITION -> BuildConfig.BASE_URL_HOME + "TermsAndConditions"
            MenuType.DISCLAIMER -> BuildConfig.BASE_URL_HOME + "Disclaimer"
            MenuType.PRIVACYPOLICY -> BuildConfig.BASE_URL_HOME + "PrivacyPolicy"
            MenuType.URL, MenuType.URL_CUS_TITLE -> url
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it also steps back through page history
            // instead of always closing.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back steps through the page history first, then closes the screen.
     */
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val INTENT_MENU_TYPE = "intent_menu_type"
        private const val INTENT_URL = "intent_url"
        private const val INTENT_CUSTOM_TITLE = "intent_custom_title"
    }
}
