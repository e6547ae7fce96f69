package com.app.foodmandu.model.event

/**
 * Posted when the user logged in or out.
 */
class LoginEvent
