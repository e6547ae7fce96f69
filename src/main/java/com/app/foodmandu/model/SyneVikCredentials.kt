/*
 * ActiveAndroid model with three columns; no @Table mark or query helpers are declared here.
 */
package com.app.foodmandu.model

import com.activeandroid.Model
import com.activeandroid.annotation.Column

open class SyneVikCredentials : Model() {

    @Column
    var appId: Int = 0

    @Column
    var organisation: String = ""

    @Column
    var secret: String = ""
}
