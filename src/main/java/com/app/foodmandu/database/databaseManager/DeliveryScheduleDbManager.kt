/*
 * Saves, lists, clears and looks up DeliverySchedule rows with ActiveAndroid. Clearing runs lazily
 * inside an RxJava Single, so nothing is deleted until that Single is subscribed.
 */
package com.app.foodmandu.database.databaseManager

import com.activeandroid.query.Select
import com.app.foodmandu.model.appInfo.DeliverySchedule
import io.reactivex.Single

class DeliveryScheduleDbManager {

    fun saveDeliverySchedule(deliverySchedule: DeliverySchedule){
        deliverySchedule.save()
    }

    val allDeliverySchedule: List<DeliverySchedule>
        get() = Select().from(DeliverySchedule::class.java).execute()

    /**
     * Emits an empty string on success. Any exception is printed and reported as an error with an
     * empty message, and rows already deleted stay deleted.
     */
    fun deleteAllDeliverySchedule(): Single<String> {
        return Single.create<String> { event ->
            try {
                val list = allDeliverySchedule

                if (list != null && list.isNotEmpty()) {

                    for (al in list) {
                        al.delete()
                    }
                }

                event.onSuccess("")
            } catch (e: Exception) {
                e.printStackTrace()
                event.onError(Throwable(""))
            }
        }
    }

    /**
     * A null id returns null before any query runs. A query exception is printed and also yields
     * null, as does finding no match.
     */
    fun getDeliveryScheduleByTargetId(targetId: Int?): DeliverySchedule? {
        var couponApplied: DeliverySchedule? = null
        if (targetId==null){
            return null
        }

        try {
            couponApplied = Select().from(DeliverySchedule::class.java).where("productDeliveryTargetId= ?", targetId).executeSingle()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return couponApplied
    }
}
