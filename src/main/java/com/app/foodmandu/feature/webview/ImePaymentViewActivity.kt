/*
 * Shows a payment page in a WebView and watches its navigations for a return address the caller
 * supplies. onCreate reads the request URL, prn and return URL from the launching intent before
 * loadWebPage configures and loads the page, because loading reads url and matching reads
 * returnUrl. Every navigation the WebView asks about goes through processRedirection. When it
 * reaches the return address, the success query parameter decides what the activity hands back
 * before it finishes with RESULT_OK.
 */
package com.app.foodmandu.feature.webview

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.app.foodmandu.GodFatherActivity
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import kotlinx.android.synthetic.main.activity_payment.*

class ImePaymentViewActivity : GodFatherActivity() {
    private var url: String? = ""
    private var prn: String? = ""
    private var returnUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)

        getArgs()
        loadWebPage()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // Back steps through the page history first, and only falls through to the default
            // handling that leaves the activity when there is no earlier page.
            if (lytWebView?.canGoBack()!!) {
                lytWebView?.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // A missing extra leaves a field null, and a null returnUrl never matches a navigation, since
    // the compared value is always a String.
    private fun getArgs(){
        url = intent.getStringExtra("intent_request_url")
        prn = intent.getStringExtra("intent_request_prn")
        // Query string is ignored when matching redirects
        returnUrl = intent.getStringExtra("INTENT_RETURN_URL")?.split("?")?.get(0)

    }

    private fun loadWebPage(){
        val webSettings: WebSettings? = lytWebView?.settings

        lytWebView?.setHorizontalScrollBarEnabled(false)
        lytWebView?.setVerticalScrollBarEnabled(false)
        webSettings?.setDisplayZoomControls(false)
        webSettings?.setSupportZoom(false)
        webSettings?.setUseWideViewPort(true)

        webSettings?.setJavaScriptEnabled(true)
        lytWebView?.loadUrl(url?:"")
        
        lytWebView?.settings?.setAllowContentAccess(true)
        lytWebView?.settings?.setAllowFileAccess(true)
        lytWebView?.settings?.setDatabaseEnabled(true)
        lytWebView?.settings?.setDomStorageEnabled(true)

        if (lytWebView != null) {
            lytWebView?.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    Logger.d("onPageFinished", url.toString())
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {

                    // Both branches of processRedirection return false, so the WebView still loads
                    // the requested page itself.
                    return processRedirection(request?.url,view)
                }
            }
        }


    }

    fun processRedirection(url: Uri?,view: WebView?):Boolean{
        // Only the text before the first ? is compared, the same trimming applied to returnUrl, so
        // pay/done?success=true matches a return URL given as pay/done?ref=1.
        if(url != null && url.toString().split("?").get(0) == returnUrl){
            if (url.getQueryParameter("success") == "true"){
                Logger.d("processRedirection","rediredted to returl url : $url")
                processPaymentStatus(prn)
            }else if (url.getQueryParameter("success") == "false"){
                Logger.d("processRedirection","rediredted to returl url but cancelled : $url")
                processPaymentStatus("")
            }
            // A matching address whose success value is neither true nor false sets no result and
            // leaves the activity open.
            return false
        }else {
            Logger.d("processRedirection","not redirected$url")
            return false
        }

    }

    // Puts the value under intent_prn on the intent that launched this activity and returns that
    // intent, so an empty value is how the caller sees a cancelled payment, and the catch path
    // falls back to it.
    private fun processPaymentStatus(prn: String?) {
        try {
            intent.putExtra("intent_prn", prn)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } catch (ex: Exception) {
            ex.printStackTrace()
            intent.putExtra("intent_prn", "")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }
}
