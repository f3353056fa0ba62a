/*
 * Holds the terms-and-conditions reply that Gson fills from JSON: invitation and help text, a
 * store link, payment config, premium and migration flags, update info, the last accepted terms,
 * and the user detail.
 */
package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable and defaults to null, so a key missing from the JSON stays null. The
 * JSON key shouldAcceptTac maps to the property shouldAcceptTAC through the annotation, so the
 * property can be renamed without changing the JSON key.
 */
data class ResponseTacRemote(
        @SerializedName("invitationContent") var invitationContent: String? = null,
        @SerializedName("helpURL") var helpURL: String? = null,

        @SerializedName("payConfig") var payConfig: PayConfig? = null,

        @SerializedName("premium") var premium: Boolean? = null,
        @SerializedName("shouldAcceptTac") var shouldAcceptTAC: Boolean? = null,
        @SerializedName("storeURL") var storeURL: String? = null,
        @SerializedName("userDetail") var userDetail: UserDetailRemote? = null,
        @SerializedName("lastTACAcceptedDate") var lastTACAcceptedDate: Long? = null,
        @SerializedName("lastTACAcceptedVersion") var lastTACAcceptedVersion: String? = null,
        @SerializedName("updateInfo") var updateInfo: UpdateInfo? = null,
        @SerializedName("migrate") var migrate : Boolean? = null
)
