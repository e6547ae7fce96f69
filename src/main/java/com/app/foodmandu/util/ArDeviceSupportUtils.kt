/*
 * Checks whether ARCore can run, requests its install or update through ArCoreApk, and once it is
 * installed tells the listener position 0 and starts the given intent for result. A transient
 * availability answer re-runs the whole check 200 ms later from the main handler. Any failure
 * shows a dialog whose click also reports position 0, so callers see the same listener signal on
 * success and failure.
 */
package com.app.foodmandu.util

import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.OnItemClickListener
import com.google.ar.core.ArCoreApk
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException
import com.google.ar.core.exceptions.UnavailableSdkTooOldException
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException

object ArDeviceSupportUtils {
    /**
     * Negated and passed to requestInstall as its user-requested flag, so while false the install
     * prompt may be shown.
     */
    var installRequested: Boolean = false

    /**
     * Checks ARCore availability and install status. Once ARCore is installed the given intent is
     * started for result, otherwise an error dialog is shown.
     */
    fun checkArPermission(context: Context?, intent: Intent, requestCode: Int, listener: OnItemClickListener?) {
        // Stays non-null on every failure path and is only tested for null; the dialog uses its
        // own string resource.
        var exceptionMessage: String? = "Please install ARCore"
        var exceptionThrown: Exception? = null

        val availability = ArCoreApk.getInstance().checkAvailability(context)
        // When transient, both branches below are skipped, so this call only schedules the
        // re-check.
        if (availability.isTransient) {
            // Re-query at 5Hz while compatibility is checked in the background.
            Handler().postDelayed({ checkArPermission(context, intent, requestCode, listener) }, 200)
        }

        if (availability.isSupported && !availability.isTransient) {

            try {
                // The cast sits inside the try, so a non-AppCompatActivity context throws
                // ClassCastException, which is caught by the generic handler and leads to the
                // error dialog.
                when (ArCoreApk.getInstance().requestInstall(context as AppCompatActivity, !installRequested)) {
                    // Returns without a dialog while ARCore installs; the flow is expected to be
                    // re-triggered later.
                    ArCoreApk.InstallStatus.INSTALL_REQUESTED -> {
                        return
                    }
                    ArCoreApk.InstallStatus.INSTALLED -> {
                        listener?.onClick(0)
                        (context as AppCompatActivity).startActivityForResult(intent, requestCode)
                    }
                    else -> {
                    }
                }
                // Reached for INSTALLED and any other status, so neither of them shows the dialog.
                exceptionMessage = null

            } catch (e: UnavailableArcoreNotInstalledException) {
                exceptionThrown = e
            } catch (e: UnavailableUserDeclinedInstallationException) {
                exceptionThrown = e
            } catch (e: UnavailableApkTooOldException) {
                exceptionMessage = "Please update ARCore"
                exceptionThrown = e
            } catch (e: UnavailableSdkTooOldException) {
                exceptionMessage = "Please update this app"
                exceptionThrown = e
            } catch (e: UnavailableDeviceNotCompatibleException) {
                exceptionMessage = "This device does not support AR"
                exceptionThrown = e
            } catch (e: Exception) {
                exceptionMessage = "Failed to create AR session"
                exceptionThrown = e
            }
            if (exceptionMessage != null) {
                showErrorDialog(context, listener)
                Logger.d("arSupport", "Exception creating session : $exceptionThrown")

            }
        } else if (!availability.isTransient) {
            showErrorDialog(context, listener)
        }
    }

    private fun showErrorDialog(context: Context?, listener: OnItemClickListener?) {

        // The Handler.Callback returns false; the item listener forwards position 0 whatever
        // position the dialog reports.
        Util.prizeDialogCallback(context, context?.getString(R.string.txtNoAR), DialogClass.Game_UnSuccess, Handler.Callback{ false }, false, object : OnItemClickListener {
            override fun onClick(position: Int) {
                listener?.onClick(0)
            }
        })
    }
}
