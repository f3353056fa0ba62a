/*
 * Holds a user's profile as Gson reads it from or writes it to JSON, with each property bound to a
 * key by its SerializedName annotation. Nested phone and email values are mapped through their own
 * Phone and Email types.
 */
package com.prisalin.app.android.datanetwork.model.setting

import com.google.gson.annotations.SerializedName
import com.prisalin.remote.model.socialPayment.Email

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its
 * property null. The vars can be changed after parsing, and the generated equals and hashCode
 * compare all seventeen values.
 */
data class UserDetail(@SerializedName("nationalCode") var nationalCode: String? = null,
                      @SerializedName("imageId") var imageId: String? = null,
                      @SerializedName("requireAdditionalInfo") var requireAdditionalInfo: Boolean? = null,
                      @SerializedName("phone") var phone: Phone? = null,
                      @SerializedName("level") var level: Int? = null,
                      @SerializedName("surname") var surname: String? = null,
                      @SerializedName("name") var name: String? = null,
                      @SerializedName("active") var active: Boolean? = null,
                      @SerializedName("userId") var userId: String? = null,
                      @SerializedName("email") var email: Email? = null,
                      @SerializedName("cellNumber") var cellNumber: String? = null,
                      @SerializedName("birthDate") var birthDate: Long? = null,
                      @SerializedName("gender") var gender: Int? = null,
                      @SerializedName("postalCode") var postalCode: String? = null,
                      @SerializedName("birthCertificate") var birthCertificate: String? = null,
                      @SerializedName("address") var address: String? = null,
                      @SerializedName("providedUsername") var providedUserName: String? = null
)
