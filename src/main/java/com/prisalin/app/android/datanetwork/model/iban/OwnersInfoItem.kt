/*
 * Holds one owner's first and last name, read from the JSON keys "firstName" and "lastName";
 * either may be null.
 */
package com.prisalin.app.android.datanetwork.model.iban

import com.google.gson.annotations.SerializedName

data class OwnersInfoItem(@field:SerializedName("firstName") var firstName: String? = null,
                          @field:SerializedName("lastName") var lastName: String? = null)
