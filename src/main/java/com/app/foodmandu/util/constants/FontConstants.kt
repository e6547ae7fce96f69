/*
 * Paths of four Roboto font files, all in one fonts folder.
 */
package com.app.foodmandu.util.constants

object FontConstants {

    const val RobotoRegular = "fonts/Roboto-Regular.ttf"
    const val RobotoMedium = "fonts/Roboto-Medium.ttf"
    const val RobotoBold = "fonts/Roboto-Bold.ttf"
    const val RobotoItalic = "fonts/Roboto-Italic.ttf"


}
