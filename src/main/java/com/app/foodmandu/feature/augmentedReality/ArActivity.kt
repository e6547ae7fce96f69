/*
 * Shows an augmented-reality coupon hunt: it checks or requests camera permission, then starts an
 * ARCore-backed Viro view with a cancel button and a rules button drawn over it, and places a
 * spinning 3D coupon somewhere around the user. Control runs from onCreate through
 * checkCameraPermission, then initViroView (directly or after onRequestPermissionsResult), then
 * the startup listener's onSuccess into displayScene, getIntentData and createDroidAtPosition. The
 * scene, result and radius are kept in fields so tracking callbacks can add a coupon at a new
 * random spot when tracking becomes normal and clear the scene when it becomes unavailable.
 * Tapping a coupon records a win and closes the screen.
 */
package com.app.foodmandu.feature.augmentedReality

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.app.foodmandu.GodFatherActivity
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.model.ar.ARPreResult
import com.app.foodmandu.util.DialogClass
import com.app.foodmandu.util.PermissionUtil
import com.app.foodmandu.util.Util
import com.viro.core.ARAnchor
import com.viro.core.ARNode
import com.viro.core.ARScene
import com.viro.core.AnimationTimingFunction
import com.viro.core.AnimationTransaction
import com.viro.core.AsyncObject3DListener
import com.viro.core.ClickListener
import com.viro.core.ClickState
import com.viro.core.Material
import com.viro.core.Node
import com.viro.core.Object3D
import com.viro.core.OmniLight
import com.viro.core.Texture
import com.viro.core.Vector
import com.viro.core.ViroView
import com.viro.core.ViroViewARCore
import kotlin.random.Random

class ArActivity : GodFatherActivity(), ARScene.Listener {

    private var arScene: ARScene? = null
    private var arPreResult: ARPreResult? = null
    /**
     * Half-width of the square where coupons are placed, in scene units; when it is 0,
     * createDroidAtPosition places nothing, from both the intent path and the tracking path.
     */
    private var couponLocationRadius: Int = 0
    /**
     * Text for the game-rules dialog; it stays "" unless the intent carries INTENT_RULE, in which
     * case getStringExtra's value, possibly null, replaces it.
     */
    private var rules: String? = ""
    /**
     * Null until camera permission is granted, which is why every lifecycle forward below uses a
     * safe call.
     */
    private var viroView: ViroView? = null

    companion object {
        const val INTENT_AR_RESULT = "INTENT_AR_RESULT"
        const val INTENT_RULE = "INTENT_RULE"
        const val INTENT_RADIUS = "INTENT_RADIUS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkCameraPermission()

    }

    /**
     * The request code 10001 must match the branch in onRequestPermissionsResult, or a grant would
     * never start the AR view.
     */
    private fun checkCameraPermission() {
        if (PermissionUtil
                .hasCameraPermission(this)
        ) {
            // Yes, permission granted
            initViroView()
        } else {
            // No, ask user for permission
            PermissionUtil.requestCameraPermission(
                this,
                10001
            )
        }
    }


    /**
     * Reads the coupon data, radius and rules, then places the first coupon. Random.nextInt
     * excludes its upper bound, so radius 3 gives whole-number x and z each in -3..2, with y fixed
     * at 0 (the ground plane of the scene's origin).
     */
    private fun getIntentData() {
        arPreResult = intent?.getSerializableExtra(INTENT_AR_RESULT) as ARPreResult
        couponLocationRadius = intent?.getIntExtra(INTENT_RADIUS, 0) ?: 0
        if (intent?.hasExtra(INTENT_RULE)!!) {
            rules = intent?.getStringExtra(INTENT_RULE)
        }
        val x: Float
        val z: Float
        if (couponLocationRadius != 0) {
            x = Random.nextInt(-couponLocationRadius, couponLocationRadius).toFloat()
            z = Random.nextInt(-couponLocationRadius, couponLocationRadius).toFloat()
        } else {
            // This fallback position is never rendered, because createDroidAtPosition returns
            // without adding anything when the radius is 0.
            x = 5f
            z = 5f
        }
        createDroidAtPosition(Vector(x, 0f, z), arPreResult, couponLocationRadius)
    }


    /**
     * The ViroView must get each activity lifecycle event to start, pause and release the camera
     * session.
     */
    override fun onStart() {
        super.onStart()
        viroView?.onActivityStarted(this)
        Logger.d("jp", "onStart fired ..............")
    }

    override fun onResume() {
        super.onResume()
        viroView?.onActivityResumed(this)
    }

    override fun onPause() {
        super.onPause()
        viroView?.onActivityPaused(this)
    }

    override fun onStop() {
        super.onStop()
        viroView?.onActivityStopped(this)
        Logger.d("jp", "onStop fired ..............")
    }

    override fun onDestroy() {
        super.onDestroy()
        viroView?.onActivityDestroyed(this)
    }

    private fun initViroView() {

        val mContext = this

        // Startup is asynchronous; the scene is only built in onSuccess, and a failure is only
        // logged, leaving the overlay over an empty view.
        viroView = ViroViewARCore(mContext, object : ViroViewARCore.StartupListener {
            override fun onSuccess() {
                displayScene()
            }

            override fun onFailure(error: ViroViewARCore.StartupError, errorMessage: String) {
                Logger.d("jp", "Error initializing AR [$errorMessage]")
            }
        })
        setContentView(viroView)
        // The overlay layout is inflated into the Viro view itself, so the buttons sit over the
        // camera feed; the findViewById calls below only work after this line.
        View.inflate(mContext, R.layout.activity_ar, viroView as ViewGroup)

        findViewById<ImageView>(R.id.imvCancel)?.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.imvGameRule)?.setOnClickListener {
            Util.prizeDialogCallback(
                this,
                rules,
                DialogClass.Game_Info,
                Handler.Callback { false },
                true,
                null
            )
        }
    }

    /**
     * Two lights sit symmetrically left and right at height 10, with light fading between 20 and
     * 30 units, so coupons within a few units are lit at full strength.
     */
    private fun displayScene() {
        arScene = ARScene()
        val rootNode = arScene?.rootNode

        val lightPositions = arrayListOf(Vector(-10.0f, 10f, 1f), Vector(10f, 10f, 1f))
        val colors = arrayListOf(-0x1, -0x1)
        for (i in lightPositions.indices) {
            val om = OmniLight()
            om.color = colors[i]
            om.position = lightPositions[i]
            om.attenuationStartDistance = 20.0f
            om.attenuationEndDistance = 30.0f
            om.intensity = 300f
            rootNode?.addLight(om)
        }
        // Attach it to our ViroView
        viroView?.scene = arScene
        // Add a listener to our ARScene so we can receive AR callbacks
        arScene?.setListener(this)

        // Coupon placement comes after the scene is attached, because createDroidAtPosition adds
        // its node to arScene's root.
        getIntentData()
    }

    /**
     * Only the first coupon in the list is shown, and only when the result exists, holds at least
     * one coupon and the radius is non-zero.
     */
    private fun createDroidAtPosition(
        position: Vector,
        preResult: ARPreResult?,
        radius: Int
    ) {
        if (preResult != null && !preResult.coupons.isNullOrEmpty() && radius != 0) {
            // The coupon layout is rendered to a bitmap with the code, title and expiry text, and
            // that bitmap later becomes the model's texture.
            val bitmapText = Util.drawToBitmap(
                this,
                R.layout.layout_coupon_texture, R.drawable.three_d_coupon_image,
                preResult.coupons?.get(0)?.code, preResult.coupons?.get(0)?.title,
                " Valid till ${preResult.coupons?.get(0)?.expiry}"
            )
            // The node is positioned and added to the scene before its model finishes loading, so
            // it appears in place as soon as loading completes.
            val droid = Object3D()
            // Set a position in world space
            droid.position = position
            // Add the object as a child node of our root so it is rendered in the scene.
            arScene?.rootNode?.addChildNode(droid)
            // Loading is asynchronous; the texture and animation are applied only in
            // onObject3DLoaded, and a failed load is only logged, leaving an empty node at the
            // position.
            droid.loadModel(viroView?.viroContext,
                Uri.parse("file:///android_asset/new coupon foodmandu.obj"),
                Object3D.Type.OBJ,
                object : AsyncObject3DListener {
                    override fun onObject3DLoaded(`object`: Object3D, type: Object3D.Type) {
                        val texture =
                            Texture(
                                bitmapText,
                                Texture.Format.RGBA8,
                                false, false
                            )
                        val texturedMaterial = Material()
                        texturedMaterial.diffuseTexture = texture
                        val geo = `object`.geometry
                        geo.setMaterials(listOf(texturedMaterial))
                        // Rotating to π about the vertical axis over 5000 ms with looping turns
                        // the coupon half a revolution every five seconds, restarting each time.
                        AnimationTransaction.begin()
                        AnimationTransaction.setAnimationDuration(5000)
                        AnimationTransaction.setTimingFunction(AnimationTimingFunction.Linear)
                        `object`.rotation = Vector(0f, Math.PI.toFloat(), 0f)
                        AnimationTransaction.setAnimationLoop(true)
                        AnimationTransaction.commit()
                    }

                    override fun onObject3DFailed(msg: String) {
                        Logger.d("jp", msg)
                    }
                })

            // A tap anywhere on this node counts as a win for the first coupon, whatever position
            // it was placed at.
            droid.setClickListener(object : ClickListener {
                override fun onClick(source: Int, node: Node?, location: Vector?) {
                    navigateBackToOnResultActivity(
                        preResult.coupons!![0].code,
                        preResult.coupons!![0].id
                    )
                }

                override fun onClickState(source: Int, node: Node?, clickState: ClickState?, location: Vector?) {
                    Logger.d("jp", location?.toString())
                }
            })
        }
    }


    /**
     * Each callback that reports NORMAL adds one more coupon at a fresh random spot, so repeated
     * normal updates can add several. Other states apart from UNAVAILABLE are ignored.
     */
    override fun onTrackingUpdated(
        cameraState: ARScene.TrackingState?,
        reason: ARScene.TrackingStateReason?
    ) {
        when (cameraState) {
            ARScene.TrackingState.NORMAL -> {
                if (arScene != null && viroView != null) {
                    if (couponLocationRadius != 0 && arPreResult != null) {
                        val x =
                            Random.nextInt(-couponLocationRadius, couponLocationRadius).toFloat()
                        val z =
                            Random.nextInt(-couponLocationRadius, couponLocationRadius).toFloat()
                        createDroidAtPosition(
                            Vector(x, 0f, z),
                            arPreResult,
                            couponLocationRadius
                        )
                    }
                }
            }
            ARScene.TrackingState.UNAVAILABLE -> {
                // This clears every child node of the root, which includes each coupon added so
                // far. The lights are attached with addLight rather than as child nodes.
                arScene?.rootNode?.removeAllChildNodes()
            }
        }
    }

    /**
     * The remaining ARScene.Listener callbacks are required by the interface and do nothing here.
     */
    override fun onTrackingInitialized() {
    }

    override fun onAmbientLightUpdate(lightIntensity: Float, color: Vector?) {
    }

    override fun onAnchorFound(anchor: ARAnchor?, arNode: ARNode?) {
    }

    override fun onAnchorUpdated(anchor: ARAnchor?, arNode: ARNode?) {
    }

    override fun onAnchorRemoved(anchor: ARAnchor?, arNode: ARNode?) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty result array, as after a cancelled dialog, matches neither branch, so nothing
        // happens and the screen stays without a camera view.
        when (requestCode) {
            10001 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViroView()
                } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // When the system will not show the dialog again, the user is sent to the
                    // app's settings and this screen closes; otherwise permission is requested
                    // once more.
                    if (!PermissionUtil
                            .shouldShowRequestPermissionRationale(
                                this
                            )
                    ) {
                        // Permission denied with checking "Do not ask again".
                        Toast.makeText(
                            applicationContext,
                            resources.getString(R.string.camera_permission), Toast.LENGTH_LONG
                        ).show()
                        PermissionUtil
                            .launchPermissionSettings(this)
                        finish()
                    } else {
                        checkCameraPermission()
                    }
                }
            }
        }
    }

    /**
     * Stores the win flag through Util before finishing, so whichever screen reads that status
     * sees the win once this one closes.
     */
    fun navigateBackToOnResultActivity(couponCode: String?, couponId: Int?) {
        Util.setArWinStatus(this@ArActivity, true)
        finish()
    }
}
