/*
 * Pairs each Lottie animation's raw resource with the asset folder that holds its images.
 */
package com.app.foodmandu.feature.offersOnShake

import com.app.foodmandu.R

object LottieConstants {
    const val MAINTENANCE_RES = "images/maintenance"
    const val MAINTENANCE = R.raw.maintenance

    const val BEER_RES = "images/beer"
    const val BEER = R.raw.beer

}
