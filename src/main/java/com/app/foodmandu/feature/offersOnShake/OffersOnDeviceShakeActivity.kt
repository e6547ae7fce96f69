/*
 * Runs a shake-to-win game. The first shake claims the prize code with the server, plays a Lottie
 * animation and, after a delay, a sound. Two flags link the two asynchronous ends: the animation's
 * end listener and the claim callbacks each check whether the other has finished, so the result
 * dialog appears once both are done. Prize text, code and rules come from intent extras, read
 * before shake detection starts.
 */
package com.app.foodmandu.feature.offersOnShake

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MenuItem
import android.view.View
import com.app.foodmandu.GodFatherActivity
import com.app.foodmandu.R
import com.app.foodmandu.feature.http.ShakeHttpService
import com.app.foodmandu.model.listener.OnItemClickListener
import com.app.foodmandu.util.DialogClass
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.routes.Routes
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.squareup.seismic.ShakeDetector
import kotlinx.android.synthetic.main.activity_offers_on_shake.*

class OffersOnDeviceShakeActivity : GodFatherActivity(), ShakeDetector.Listener {

    @SuppressLint("CheckResult")
    override fun hearShake() {
        // Only the first reported shake starts the game; later shakes have no effect.
        if (!shaked) {
            shaked = true
            // The claim starts before the animation, so claimPending is already set, or left false
            // when no claim is made, by the time onAnimationEnd reads it.
            callApi()
            lottieAnimationView?.playAnimation()
            playMedia()
        }
    }

    private var isPlaying : Boolean = false
    private var apiCallSuccess: Boolean = false
    // Set only when there is no network at shake time; it forces the "Try Again" text and
    // suppresses both dialogs.
    private var showTryAgain: Boolean = false
    private var shaked: Boolean = false
    // Set just before the claim request and cleared by either claim result; while it is true,
    // onAnimationEnd leaves the dialog to the claim callback.
    private var claimPending: Boolean = false
    private var animationEnded: Boolean = false
    private var shakeDetector: ShakeDetector? = null
    private var prizedMSg: String = ""
    private var code: String = ""
    private var rules: String = ""
    // Holds the claim's success or error message; shareMessage is set only on success.
    private var dialogMessage: String = ""
    private var shareMessage: String = ""

    private val shakeHttpService: ShakeHttpService = ShakeHttpService()

    private var mp: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offers_on_shake)

        getArgs()

        imgGameInfo.setOnClickListener {
            Util.prizeDialogCallback(
                this@OffersOnDeviceShakeActivity, rules, DialogClass.Game_Info,
                Handler.Callback { _: Message ->
                    // when DialogClass Dismiss
                    false
                }, true, null
            )
        }

        initSensorManger()
        setLottieObject(LottieConstants.BEER_RES, LottieConstants.BEER)
        mp = MediaPlayer.create(this, R.raw.shake)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item?.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if(isPlaying) {
            isPlaying = true
            mp?.start()
            mp?.setVolume(1f, 1f)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing mutes the sound rather than stopping it, so playback carries on silently.
        mp?.setVolume(0f, 0f)
    }

    override fun onDestroy() {
        super.onDestroy()
        shakeDetector?.stop()
        mp?.stop()
    }

    override fun onBackPressed() {
        if (!isPlaying)
            super.onBackPressed()
    }

    companion object {
        const val INTENT_PRIZE: String = "INTENT_PRIZE"
        const val INTENT_CODE: String = "INTENT_CODE"
        const val INTENT_RULES: String = "INTENT_RULES"
    }

    private fun getArgs() {
        // Each extra is read only when present; a missing or null extra leaves the empty default.
        if (intent.hasExtra(INTENT_PRIZE))
            prizedMSg = intent.getStringExtra(INTENT_PRIZE) ?: ""

        if (intent.hasExtra(INTENT_CODE))
            code = intent.getStringExtra(INTENT_CODE) ?: ""

        if (intent.hasExtra(INTENT_RULES))
            rules = intent.getStringExtra(INTENT_RULES) ?: ""
    }

    private fun initSensorManger() {
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

        shakeDetector = ShakeDetector(this)
        // The detector keeps reporting shakes until the activity is destroyed.
        shakeDetector?.start(sensorManager)
    }

    private fun setLottieObject(imagesResPath: String, lottieRes: Int) {

        lottieAnimationView.setImageAssetsFolder(imagesResPath)
        lottieAnimationView.setAnimation(lottieRes)
        // With looping off, onAnimationEnd fires once, after the single play started by hearShake.
        lottieAnimationView.loop(false)
        lottieAnimationView.setAdjustViewBounds(true)
        lottieAnimationView.setScale(2.0f)

        lottieAnimationView.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationEnd(animation: Animator) {
                txvResult?.visibility = View.VISIBLE

                // The text is upper-cased before the comparison, so "try again" and "TryAgain"
                // both show "Try Again"; a shake with no network also shows it through
                // showTryAgain.
                if (prizedMSg.toUpperCase().equals("TRYAGAIN") ||
                    prizedMSg.toUpperCase().equals("TRY AGAIN") || showTryAgain
                )
                    txvResult?.text = "Try Again"
                else
                    txvResult?.text = prizedMSg

                mp?.stop()
                animationEnded = true
                // With no claim outstanding (a try-again prize, no network, or a claim that has
                // already returned), the dialog is shown now.
                if (!claimPending)
                    showProperMessage()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    private fun playMedia() {
        // The sound starts 2860 ms after the shake, while the animation is already playing.
        Handler().postDelayed({
            mp?.start()
        }, 2860)
    }

    @SuppressLint("CheckResult")
    private fun callApi() {

        // A try-again prize has nothing to claim, so claimPending stays false and the animation
        // end later takes the losing-dialog branch.
        if (prizedMSg.trim().toUpperCase().equals("TRYAGAIN") ||
            prizedMSg.trim().toUpperCase().equals("TRY AGAIN")
        )
            return

        // When offline, no claim is made and the animation end shows only "Try Again".
        if (!Util.isNetworkAvailable(this)) {
            showTryAgain = true
            return
        }

        claimPending = true
        shakeHttpService.shakeClaim(this, code, object : ShakeHttpService.ShakeClaimHttpServiceListener {

            override fun onClaimShakezSuccess(message: String, shareMsg: String) {
                apiCallSuccess = true
                dialogMessage = message
                shareMessage = shareMsg
                claimPending = false
                // If the animation has already ended, its listener skipped the dialog because the
                // claim was pending, so the dialog is shown here.
                if (animationEnded)
                    showProperMessage()
            }

            override fun onClaimShakeUnsuccess(statusCode: Int, errorMessage: String) {
                apiCallSuccess = false
                dialogMessage = errorMessage
                claimPending = false
                if (animationEnded)
                    showProperMessage()
            }

            // claimPending stays true here, so the animation end shows no dialog; the maintenance
            // screen opens with the server's message.
            override fun onServiceUnavailable(message: String?) {
                Routes.navigateToMaintenanceMode(this@OffersOnDeviceShakeActivity, message)
            }
        })
    }

    private fun showProperMessage() {
        // Reads whatever the claim callbacks set; runs once the animation has ended and no claim
        // response is pending.
        if (apiCallSuccess)
            // Winning dialog. When it is dismissed, the success share message is offered through
            // the Facebook share dialog; the listener passed last closes the activity.
            Util.prizeDialogCallback(
                this@OffersOnDeviceShakeActivity,
                dialogMessage,
                DialogClass.Game_Win,
                Handler.Callback { _: Message ->
                    // when DialogClass Dismiss
                    val content: ShareLinkContent =
                        ShareLinkContent.Builder()
                            .setQuote(shareMessage)
                            .setContentUrl(Uri.parse("https://shop.example/foodfest"))
                            .build()

                    ShareDialog.show(
                        this@OffersOnDeviceShakeActivity,
                        content
                    )
                    false
                },
                false,
                OnItemClickListener {
                    finish()
                }
            )
        else {
            if (!showTryAgain) {
                // Losing dialog, showing the claim's error message, or an empty one for a
                // try-again prize. Its share quote stays empty, since only a successful claim sets
                // shareMessage.
                Util.prizeDialogCallback(
                    this@OffersOnDeviceShakeActivity,
                    dialogMessage,
                    DialogClass.Game_Loose,
                    Handler.Callback { _: Message ->
                        // when DialogClass Dismiss
                        val content: ShareLinkContent =
                            ShareLinkContent.Builder()
                                .setQuote(shareMessage)
                                .setContentUrl(Uri.parse("https://shop.example/foodfest"))
                                .build()

                        ShareDialog.show(
                            this@OffersOnDeviceShakeActivity,
                            content
                        )
                        false
                    },
                    false,
                    OnItemClickListener {
                        finish()
                    }
                )
            }
        }
    }

}
