/*
 * An empty class with no fields, so instances differ only by type.
 */
package com.app.foodmandu.model.event

class AppInfoEvent
