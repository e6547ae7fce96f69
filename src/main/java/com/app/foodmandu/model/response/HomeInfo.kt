/*
 * A new row starts with outOfService set to false. JvmStatic makes deleteAll a real static method,
 * so Java can call HomeInfo.deleteAll() without going through Companion.
 */
package com.app.foodmandu.model.response

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete

/**
 * Page-wide facts of the home layout answer; out_of_service is true where nothing is delivered.
 * One row is kept.
 */
@Table(name = "HomeInfo")
class HomeInfo : Model() {

    @Column
    var outOfService: Boolean = false

    companion object {
        @JvmStatic
        fun deleteAll() {
            Delete().from(HomeInfo::class.java).execute<HomeInfo>()
        }
    }
}
