/*
 * Stores one shake-game setting as an ActiveAndroid row. start and end are kept as raw strings,
 * unparsed. get() reads the first row, and deleteAll() clears the table before a fresh config is
 * saved.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Delete
import com.activeandroid.query.Select

@Table(name = "ShakeGame")
class ShakeGameConfig : Model {


    @Column
    var start: String = ""

    @Column
    var end: String = ""

    @Column
    var gameId: Int = 0

    @Column
    var show: Boolean = false

    constructor() : super()

    constructor(gameId: Int, show: Boolean, start: String, end: String) : this() {
        this.gameId = gameId
        this.show = show
        this.start = start
        this.end = end
    }

    companion object {
        /**
         * executeSingle gives the first row or null, so with several saved rows only one is seen.
         */
        fun get(): ShakeGameConfig? {
            return Select().from(ShakeGameConfig::class.java).executeSingle()
        }

        fun deleteAll() {
            // Removes every row in the table, not just the one get() returns.
            Delete().from(ShakeGameConfig::class.java).execute<Model>()
        }

    }
}
