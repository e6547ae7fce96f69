/*
 * Text forms of booleans: true.toString() gives BOOLEAN_POS, false gives BOOLEAN_NEG.
 */
package com.app.foodmandu.util.constants

object QaFeedbackConstants {
    const val BOOLEAN_POS = "true"
    const val BOOLEAN_NEG = "false"
    const val TYPE_BOOLEAN = "boolean"
}
