/*
 * Holds one totals row as the server gave it; value stays text so it shows exactly as sent, and
 * getFormattedValue turns it into a number for arithmetic.
 */
package com.app.foodmandu.model;

/**
 * One row of a cart's totals (RowId, Label, Value, Code, Description). value is the amount as the
 * server wrote it.
 */
public class ShoppingCartTotals {

    private int rowId;
    private String label;
    private String value;
    private String code;
    private String description;

    public ShoppingCartTotals(int rowId, String label, String value, String code, String description) {
        this.rowId = rowId;
        this.label = label;
        this.value = value;
        this.code = code;
        this.description = description;
    }

    public int getRowId() {
        return rowId;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /**
     * The only mutable field; getFormattedValue parses whatever was set last.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The value as a number; thousands separators are dropped, e.g. "1,250.50" gives 1250.5.
     */
    public double getFormattedValue() {
        // Only commas are removed. A null value throws NullPointerException, and text such as
        // "free" throws NumberFormatException.
        return Double.parseDouble(value.replace(",", ""));
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
