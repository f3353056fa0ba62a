package com.prisalin.app.android.datanetwork.model.card

import com.google.gson.annotations.SerializedName as FieldName

/**
 * All three properties are nullable; callers must handle any being null.
 */
data class RequestRestriction(
        @FieldName("type")
        var type: String? = null,
        @FieldName("field")
        var field: String? = null,
        @FieldName("values")
        var values: List<String>? = null
)
