package com.prisalin.app.android.datanetwork.model.iban

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Either name can be missing from the payload, so both stay nullable and default to null.
 */
data class OwnersInfoItem(@field:JsonField("firstName") var firstName: String? = null,
                          @field:JsonField("lastName") var lastName: String? = null)
