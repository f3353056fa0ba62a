/*
 * Gson maps one credit category and its sub-category names through this class.
 */
package com.prisalin.app.android.datanetwork.model.credit.registration

import com.google.gson.annotations.SerializedName

/**
 * subCategories may be null as well as empty.
 */
data class CreditCategory(
    @SerializedName("category")
    var category: String? = null,
    @SerializedName("subCategories")
    var subCategories: List<String>? = null
)
