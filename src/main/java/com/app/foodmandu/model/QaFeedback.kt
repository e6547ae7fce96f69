package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select

/**
 * A yes/no question of the order feedback. Rows hold the questions of App/Info (covidFeedback),
 * defaultValue being the preset answer; value is the answer of an already sent feedback, and pos
 * the user's pick (null until picked). Answers are "true" or "false".
 */
@Table(name = "QaFeedback")
class QaFeedback : Model {

    @Column
    var rateId: String? = null

    @Column
    var title: String? = null

    @Column
    var type: String? = null

    @Column
    var defaultValue: String? = null

    var value: String? = null

    var pos: Boolean? = null

    constructor() : super()

    constructor(rateId: String?, title: String?, type: String?, defaultValue: String?) : this() {
        this.rateId = rateId
        this.title = title
        this.type = type
        this.defaultValue = defaultValue
    }

    companion object {
        fun getAll(): List<QaFeedback> = Select().from(QaFeedback::class.java).execute()

        fun deleteAll(): List<Model>? = Delete().from(QaFeedback::class.java).execute()
    }
}
