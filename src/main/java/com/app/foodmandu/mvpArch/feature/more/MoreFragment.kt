/*
 * Shows the More screen and wires its links, contact, feedback and social icons. On view creation
 * it sets up the toolbar, asks the presenter to load app info, attaches the click handlers and
 * writes the version line. The app info comes back asynchronously through populateAppInfo and is
 * stored in appInfo. The social handlers read appInfo when a click happens, so clicks made before
 * the load completes find no profile URLs.
 */
package com.app.foodmandu.mvpArch.feature.more

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.foodmandu.R
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.feature.feedback.SendFeedbackFragmentNew
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.util.DialogUtil
import com.app.foodmandu.util.UIUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.customFontView.regular.RegularTextView
import com.app.foodmandu.util.moreConstants.Constants
import com.app.foodmandu.util.routes.Routes
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

class MoreFragment :  MasterFragment<MoreView,MorePresenter>() ,MoreView {

    override fun createPresenter() = MorePresenter()

    /**
     * Stays null until the presenter delivers a result, so every reader must handle null.
     */
    private var appInfo: AppInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    /**
     * The helpers called below all use requireView, which only works once onCreateView has
     * returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFragToolBar()
        // The load is asynchronous, so the click handlers attached next can run before appInfo is
        // set.
        presenter.getAppInfo()
        setClicklisterner()
        setVersion()
    }

    /**
     * Called from the presenter's success callback. A null argument replaces any earlier info.
     */
    override fun populateAppInfo(appInfo: AppInfo?) {
        this.appInfo = appInfo
    }

    /**
     * Both lookups use nullable types and safe calls, so a layout without these views is skipped
     * silently.
     */
    private fun showFragToolBar() {
        //hide home image view
        requireView().findViewById<ImageView?>(R.id.imgHome)?.visibility = View.GONE
        //setup title
        requireView().findViewById<TextView?>(R.id.txvTitleBar)?.text = getString(R.string.txtMore)
    }

    private fun setVersion() {
        requireView().findViewById<RegularTextView>(R.id.txtVersionInfo)!!.text =
            Constants.VERSION + "3.7.7" + Constants.FOODMANDU_COPYRIGHT
    }


    /**
     * throttleFirst passes the first click and drops any further clicks within RX_CLICK_DELAY
     * milliseconds, so a double tap opens only one screen or dialog.
     */
    private fun setClicklisterner() {

        RxView.clicks(requireView().findViewById<RegularTextView>(R.id.txtDevelopedBy))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                val uri = Uri.parse(Constants.EKBANA_URI)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }

        RxView.clicks(requireView().findViewById<ImageView>(R.id.imgCall))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                DialogUtil.showCallUsAlertDialog(context)
            }


        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.lytAboutFoodmandu))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                Routes.startWebViewActivity(context,MenuType.ABOUTUS)
            }


        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.lytFeedback))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                navigateToFeedback()
            }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.lytTermsConditions))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                Routes.startWebViewActivity(context,MenuType.TERMSANDCONDITION)
            }


        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.lytFaqs))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                Routes.startWebViewActivity(context,MenuType.FAQS)
            }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.lytOrderHistory))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                navigateToOrderHistory()
            }

        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.lytPrivacyPolicy))
            .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe {
                startWebViewActivity(MenuType.PRIVACYPOLICY)
            }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.imgYoutube))
                .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribe {
                    openYoutubeIntent()
                }

        RxView.clicks(requireView().findViewById<ImageView>(R.id.imgFacebook))
                .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribe {
                    openFacebookIntent()
                }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.imgTwitter))
                .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribe {
                    openTwitterIntent()
                }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.imgInstagram))
                .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribe {
                    openInstagramIntent()
                }
        RxView.clicks(requireView().findViewById<ImageView>(R.id.imgYoutube))
                .throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribe {
                    openYoutubeIntent()
                }
    }


    /**
     * Nothing happens unless the network check passes. Logged-in users get SendFeedbackFragmentNew
     * opened in R.id.container. Everyone else sees a login toast. The transition override runs in
     * both branches.
     */
    private fun navigateToFeedback() {
        if (Util.hasNetworkAndShowMessage(context)) {
            if (Util.getLoginStatus()) {

                Routes.openFragment(R.id.container, context, SendFeedbackFragmentNew.newInstance(),
                        true)
                Routes.overrideTransition(context)
            }else if (!Util.getLoginStatus()){
                UIUtil.showLoginToast(context)
                Routes.overrideTransition(context)
            }
        }
    }


    private fun openFacebookIntent() {
        try {
            context?.packageManager?.getPackageInfo(Constants.FACEBOOK_URI, 0)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")))
        } catch (e: Exception) {
            appInfo?.facebook_url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }

    /**
     * setPackage limits the first intent to the YouTube app. If nothing can handle it,
     * startActivity throws and the catch sends the same URL to any handler. If youtube_url is
     * null, the try block starts nothing.
     */
    fun openYoutubeIntent() {
        try {
            Intent(Intent.ACTION_VIEW ).apply {
                setPackage(Constants.YOUTUBE_URI)
                appInfo?.youtube_url?.let{
                data = Uri.parse(appInfo?.youtube_url)
                startActivity(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Intent(Intent.ACTION_VIEW ).apply {
                data = Uri.parse(appInfo?.youtube_url)
                startActivity(this)
            }
        }
    }
    /**
     * Any exception from parsing or launching twitter_url falls back to the fixed TWITTER_URI.
     */
    private fun openTwitterIntent() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appInfo?.twitter_url)))
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Constants.TWITTER_URI)))
        }
    }

    private fun openInstagramIntent() {
        var instagramUrl  = appInfo?.instragram_url ?: return
        val intent = Intent(Intent.ACTION_VIEW )
        try {
            // open the profile in the Instagram app, using the last path segment as the user name
            context?.packageManager?.getPackageInfo(Constants.INSTAGRAM_URI, 0)?.also {
                if (instagramUrl.endsWith("/")) {
                    instagramUrl  = instagramUrl.substring(0, instagramUrl.length - 1)
                }
                // When the URL has no slash, lastIndexOf returns -1, so the substring starts at 0
                // and the whole string becomes the id.
                val instagramId = instagramUrl.substring(instagramUrl.lastIndexOf("/") + 1)
                intent.data = Uri.parse("http://instagram.com/_u/$instagramId")
                intent.setPackage(Constants.INSTAGRAM_URL)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Uses instagramUrl as it stands at this point, which may already have had its
            // trailing slash trimmed.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl)))
        }
    }

}
