/*
 * Holds the flags that Gson parses from config.json, where each SerializedName gives the JSON key;
 * every parameter has a default, which is used until a config is loaded.
 */
package com.synevik.library.config

import com.google.gson.annotations.SerializedName

internal class Config(

    @SerializedName("allowErrorLogging")
    val allowErrorLogging: Boolean = false,

    @SerializedName("allowBranding")
    val allowBranding: Boolean? = null,

    @SerializedName("allowNetworkLogging")
    val allowNetworkLogging: Boolean = false,

    @SerializedName("allowPing")
    val allowPing: Boolean = true,

    @SerializedName("allAgentsOnline")
    val allAgentsOnline: Boolean = false,

    @SerializedName("messageTypeLogEnabled")
    val messageTypeLogEnabled: Boolean = false,

    @SerializedName("chatViewType")
    val chatViewType: Int = -1,

    )
