/*
 * Holds one search suggestion as two mutable strings with no validation; both stay null until
 * their setters run.
 */
package com.app.foodmandu.feature.UniversalSearch;

/**
 * One search suggestion: the text shown and its value type ("Vendor" or another kind).
 */
public class SuggestionModel {

    private String name;
    private String valueType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
