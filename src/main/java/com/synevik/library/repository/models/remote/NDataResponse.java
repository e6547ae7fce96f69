/*
 * A generic holder that Gson fills from a response's "data" key. getData returns null when that
 * key is absent.
 */
package com.synevik.library.repository.models.remote;

import com.google.gson.annotations.SerializedName;

/**
 * The {"data": ...} envelope of the REST answers.
 */
public class NDataResponse<T> {

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
