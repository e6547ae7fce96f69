/*
 * Gson model of a device answer: the device's id and type under "data", and a list of included
 * records whose attributes are read as HCUser.
 */
package com.synevik.library.repository.models.remote.device.new_api;

import com.google.gson.annotations.SerializedName;
import com.synevik.library.core.models.user.HCUser;

import java.util.Collections;
import java.util.List;

/**
 * Answer of createDevice/updateDevice: the device and, in "included", the customer it belongs to.
 */
public class NDeviceResponse {

    @SerializedName("data")
    private Data data;

    @SerializedName("included")
    private List<Included> included;

    public Data getData() {
        return data;
    }

    public List<Included> getIncluded() {
        // A missing included list becomes an empty immutable list. Callers can iterate it without
        // a null check but cannot add to it.
        return included != null ? included : Collections.<Included>emptyList();
    }

    public static class Data {
        /**
         * Boxed, so a missing id reads as null rather than 0.
         */
        @SerializedName("id")
        private Integer id;

        @SerializedName("type")
        private String type;

        public Integer getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }

    public static class Included {
        @SerializedName("id")
        private Integer id;

        @SerializedName("type")
        private String type;

        /**
         * Read as an HCUser whatever the record's type is.
         */
        @SerializedName("attributes")
        private HCUser attributes;

        public Integer getIdInt() {
            return id;
        }

        public String getType() {
            return type;
        }

        public HCUser getAttributes() {
            return attributes;
        }
    }
}
