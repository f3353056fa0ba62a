package com.prisalin.remote.model.charity

import com.google.gson.annotations.SerializedName as b_2
import yy.OrganizationModel

/**
 * The three lists default to empty, never null, while defaultAmount, minAmount and maxAmount stay
 * nullable, so callers must handle missing limits.
 */
data class OrganizationRemote(
    @b_2("businessId")
    var businessId: String? = null,
    @b_2("recommendations")
    var recommendations: List<Int> = emptyList(),
    @b_2("colors")
    var colors: List<Int> = emptyList(),
    @b_2("description")
    var description: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("defaultAmount")
    var defaultAmount: Int? = null,
    @b_2("name")
    var name: String? = null,
    @b_2("placement")
    var placement: Int? = null,
    @b_2("supportedTypes")
    var supportedTypes: List<Int> = emptyList(),
    @b_2("minAmount")
    var minAmount: Int? = null,
    @b_2("maxAmount")
    var maxAmount: Int? = null
) : OrganizationModel
