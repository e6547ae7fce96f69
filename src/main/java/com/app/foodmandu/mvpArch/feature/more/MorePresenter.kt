/*
 * Loads app info through MoreInteractor and hands the result to the attached view. Failures are
 * only printed.
 */
package com.app.foodmandu.mvpArch.feature.more

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.util.extensions.getSubscription

class MorePresenter:BasePresenter<MoreView>() {

    private val moreInteractor = MoreInteractor()

    fun getAppInfo(){
        ifViewAttached {
            // getSubscription returns a nullable value, and the safe call skips subscribing when
            // it is null. In the success lambda, it is the view. In the error lambda, it is the
            // Throwable.
            moreInteractor.getAppInfo().getSubscription()
                    ?.subscribe({appInfo->
                      it.populateAppInfo(appInfo)
                    },{
                        it.printStackTrace()
                    })
        }
    }
}
