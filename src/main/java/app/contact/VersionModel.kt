/*
 * Holds nullable app and API version strings, each mapped by Gson to a same-named JSON key.
 */
package app.contact

import com.google.gson.annotations.SerializedName

data class VersionModel(
    @SerializedName("appVersion")
    val appVersion: String? = null,
    @SerializedName("apiVersion")
    val apiVersion: String? = null
)
