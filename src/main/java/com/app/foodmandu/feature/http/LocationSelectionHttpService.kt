/*
 * Declares an empty class with no members.
 */
package com.app.foodmandu.feature.http

class LocationSelectionHttpService
