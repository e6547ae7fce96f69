package com.app.foodmandu.model.event

/**
 * Posted when an order changed (feedback sent, bookmark set), so order lists reload.
 */
class OrderDetailEvent
