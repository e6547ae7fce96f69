package com.app.foodmandu.model;

/**
 * A food found by a universal search, listed under its restaurant in UniversalSearch.
 */
public class UniversalSearchFood {
}
