/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package com.app.foodmandu.model.cyberSource

class NameValuePair
