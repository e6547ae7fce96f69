/*
 * Runs a card payment in a WebView by POSTing form-encoded fields from a serialized
 * CyberSourceMain to its request URL, then watching each navigation for the return URL. onCreate
 * first reads the intent extra and derives returnUrl and prn. Only after that does it configure
 * the WebView, install the client and send the POST. A navigation to the return URL with
 * success=true finishes the activity with RESULT_OK and prn in the result. With success=false the
 * result carries an empty prn. The back key steps through WebView history before leaving the
 * screen.
 */
package com.app.foodmandu.feature.webview

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.foodmandu.GodFatherActivity
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.model.cyberSource.CyberSourceMain
import java.net.URLEncoder

class CyberSourcePaymentViewActivity : GodFatherActivity() {

    /***** INSTANCES *****/
    private var data: CyberSourceMain? = null
    /**
     * Request return URL with its query removed, for example ru "ret/done?id=5" gives "ret/done".
     * Navigations are compared against this value.
     */
    private var returnUrl: String? = null
    /**
     * Sent back to the caller only when the payment succeeds; a cancel sends an empty string
     * instead.
     */
    private var prn: String? = ""

    /***** OVERRIDDEN METHODS *****/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        getArgs()
        loadWebPage()
    }

    /**
     * Back is consumed while the WebView has history to go back to. Otherwise it falls through to
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val webView: WebView? = findViewById<WebView>(R.id.lytWebView)

            if (webView?.canGoBack()!!) {
                findViewById<WebView?>(R.id.lytWebView)?.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /***** HELPER METHODS *****/

    private fun getArgs() {
        // A missing extra leaves data null, so returnUrl and prn also become null. The split keeps
        // only the text before the first '?'.
        data = intent.getSerializableExtra("intent_request_obj") as CyberSourceMain?
        returnUrl = data?.ru?.split("?")?.get(0)
        prn = data?.prn
    }


    /**
     * Settings are applied before the client is installed and before the POST, so the very first
     * page load already uses them.
     */
    private fun loadWebPage() {
        val webSettings = findViewById<WebView?>(R.id.lytWebView)?.getSettings()

        findViewById<WebView?>(R.id.lytWebView)?.setHorizontalScrollBarEnabled(false);
        findViewById<WebView?>(R.id.lytWebView)?.setVerticalScrollBarEnabled(false);
        webSettings?.setDisplayZoomControls(false)
        webSettings?.setSupportZoom(false)
        webSettings?.setUseWideViewPort(true)
        webSettings?.javaScriptEnabled = true
        findViewById<WebView?>(R.id.lytWebView)?.settings?.setAllowContentAccess(true)
        findViewById<WebView?>(R.id.lytWebView)?.settings?.setAllowFileAccess(true)
        findViewById<WebView?>(R.id.lytWebView)?.settings?.setDatabaseEnabled(true)
        findViewById<WebView?>(R.id.lytWebView)?.settings?.domStorageEnabled = true

        if (findViewById<WebView?>(R.id.lytWebView) != null) {
            // Installed before postUrl so that redirects from the first response already reach
            // processRedirection.
            findViewById<WebView?>(R.id.lytWebView)?.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Logger.d("onPageFinished", url.toString())
                }

                // processRedirection returns false on every branch, so the WebView always loads
                // the URL itself. The check only decides whether the activity finishes.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return processRedirection(request?.url, view)
                }
            }
        }


        // Each value goes through getFormattedData and is joined as key=value pairs separated by
        // '&', the form-urlencoded body that postUrl sends. For example, forename "A B" becomes
        // "bill_to_forename=A+B".
        val params = ("access_key=" + getFormattedData(data?.mainData?.accessKey) + "&profile_id=" + getFormattedData(data?.mainData?.profileId) + "&transaction_uuid=" +
                getFormattedData(data?.mainData?.transactionUuid) + "&signed_field_names=" + getFormattedData(data?.mainData?.signedFieldNames) +
                "&unsigned_field_names=" + getFormattedData(data?.mainData?.unsignedFieldNames) + "&signed_date_time=" + getFormattedData(data?.mainData?.signedDateTime) + "&locale=" + getFormattedData(data?.mainData?.locale) +
                "&transaction_type=" + getFormattedData(data?.mainData?.transactionType) + "&reference_number=" + getFormattedData(data?.mainData?.referenceNumber) +
                "&amount=" + getFormattedData(data?.mainData?.amount) + "&currency=" + getFormattedData(data?.mainData?.currency) + "&payment_method=" +
                getFormattedData(data?.mainData?.paymentMethod) + "&bill_to_forename=" + getFormattedData(data?.mainData?.billToForename) + "&bill_to_surname=" +
                getFormattedData(data?.mainData?.billToSurname) + "&bill_to_email=" + getFormattedData(data?.mainData?.billToEmail) +
                "&bill_to_phone=" + getFormattedData(data?.mainData?.billToPhone) + "&bill_to_address_line1=" + getFormattedData(data?.mainData?.billToAddressLine1) +
                "&bill_to_address_city=" + getFormattedData(data?.mainData?.billToAddressCity) + "&bill_to_address_state=" + getFormattedData(data?.mainData?.billToAddressState) +
                "&bill_to_address_country=" + getFormattedData(data?.mainData?.billToAddressCountry) + "&bill_to_address_postal_code=" + getFormattedData(data?.mainData?.billToAddressPostalCode) +
                "&auth_trans_ref_no=" + getFormattedData(data?.mainData?.authTransRefNo) + "&signature=" + getFormattedData(data?.mainData?.signature))

        // A null requestUrl falls back to an empty string. toByteArray encodes the body as UTF-8.
        findViewById<WebView>(R.id.lytWebView).postUrl(data?.requestUrl ?: "", params.toByteArray())
    }


    /**
     * Compares only the part of the URL before '?' with returnUrl. With returnUrl "ret/done",
     * "ret/done?success=true" finishes with prn and "ret/done?success=false" finishes with an
     * empty prn. A missing or other success value, or a different path, just lets the page load.
     */
    fun processRedirection(url: Uri?, view: WebView?): Boolean {
        if (url != null) {
            val urll = url.toString()
            if (urll.split("?").get(0) == returnUrl) {
                if (url.getQueryParameter("success") == "true") {
                    Logger.d("processRedirection", "rediredted to returl url : $url")
                    processPaymentStatus(prn)
                    return false
                } else if (url.getQueryParameter("success") == "false") {
                    Logger.d("processRedirection", "rediredted to returl url but cancelled : $url")
                    processPaymentStatus("")
                    return false
                }
                return false
            } else {
                Logger.d("processRedirection", "not redirected" + url)
                return false
            }

        } else {
            Logger.d("processRedirection", "not redirected" + url)
            return false
        }
    }

    /**
     * The parameter shadows the prn field. The value is put on the activity's own launching
     * intent, which is returned with RESULT_OK for both success and cancel, so the caller tells
     * them apart only by an empty prn. If an exception is thrown, the same result is sent with an
     * empty prn.
     */
    private fun processPaymentStatus(prn: String?) {
        try {
            intent.putExtra("intent_prn", prn)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            intent.putExtra("intent_prn", "")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    /**
     * Encodes as UTF-8, so spaces become '+' and reserved characters become %XX escapes.
     */
    private fun getFormattedData(data: String?): String = URLEncoder.encode(data, "UTF-8")


}
