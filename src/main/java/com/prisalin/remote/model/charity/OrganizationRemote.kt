/*
 * A Gson-mapped organization payload exposed through OrganizationModel that carries a name, a
 * description, an image, amount settings and integer lists.
 */
package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName
import yy.OrganizationModel

/**
 * List fields default to emptyList() and the rest to null, so a missing key yields an empty list
 * or null. An explicit JSON null can still put null into a non-null List, because Gson sets fields
 * by reflection.
 */
data class OrganizationRemote(
    @SerializedName("businessId")
    var businessId: String? = null,
    @SerializedName("recommendations")
    var recommendations: List<Int> = emptyList(),
    @SerializedName("colors")
    var colors: List<Int> = emptyList(),
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("defaultAmount")
    var defaultAmount: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("placement")
    var placement: Int? = null,
    @SerializedName("supportedTypes")
    var supportedTypes: List<Int> = emptyList(),
    @SerializedName("minAmount")
    var minAmount: Int? = null,
    @SerializedName("maxAmount")
    var maxAmount: Int? = null
) : OrganizationModel
