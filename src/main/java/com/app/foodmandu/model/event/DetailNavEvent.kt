package com.app.foodmandu.model.event

import com.app.foodmandu.model.UserDetail

/**
 * Carries the stored user detail to the navigation header.
 */
class DetailNavEvent(val userDetail: UserDetail?)
