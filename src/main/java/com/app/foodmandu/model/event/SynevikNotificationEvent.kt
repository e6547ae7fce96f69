package com.app.foodmandu.model.event

/**
 * Posted when a support-chat push arrived.
 */
class SynevikNotificationEvent
