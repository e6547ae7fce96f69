/*
 * Maps one row of the ActiveAndroid table "RateFeedback". Only title is a column. The companion
 * reads the first row or deletes every row.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select

@Table(name = "RateFeedback")
open class RateFeedBack : Model {

    constructor() : super()

    @Column
    var title: String? = ""

    var qaFeedbackList: MutableList<QaFeedback> = mutableListOf()

    constructor(title: String) : this() {
        this.title = title
    }

    constructor(title: String?, qaFeedbackList: List<QaFeedback>) : this() {
        this.title = title
        this.qaFeedbackList.addAll(qaFeedbackList)
    }

    companion object {
        /**
         * Returns the first row found, or null when the table is empty.
         */
        fun get(): RateFeedBack? {
            return Select().from(RateFeedBack::class.java).executeSingle()
        }

        fun deleteAll(): List<Model>? = Delete().from(RateFeedBack::class.java).execute()

    }
}
