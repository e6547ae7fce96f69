/*
 * A lazily created single holder with one untyped slot. The sender calls setData before starting
 * the next screen; the receiver calls getData, casts the result, then resetData so the object can
 * be freed. A read after a reset, or before any set, gives null.
 */
package com.app.foodmandu.util;

/**
 * Hands a large object (the menu list) from one screen to the next without putting it in an
 * intent: the sender sets it, the receiver reads and resets it.
 */
public class DataResult {

    private static DataResult instance;
    private Object data;

    private DataResult() {
    }

    public static synchronized DataResult getInstance() {
        if (instance == null) {
            instance = new DataResult();
        }
        return instance;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void resetData() {
        data = null;
    }
}
