package com.prisalin.app.android.datanetwork.model.credit.activation

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every property is nullable and defaults to null, so a value the payload never supplies stays
 * null and callers must handle it. Steps can nest, since child holds further Step instances of the
 * same shape.
 */
data class Step(
    @b_2("code")
    var code: Int? = null,
    @b_2("title")
    var title: String? = null,
    @b_2("description")
    var description: String? = null,
    @b_2("status")
    var status: Int? = null,
    @b_2("primary")
    var primary: Boolean? = null,
    @b_2("stepType")
    var stepType: Int? = null,
    @b_2("group")
    var group: Boolean? = null,
    @b_2("child")
    var child: List<Step>? = null,
    @b_2("stepResult")
    var stepResult: String? = null,
    @b_2("startedDate")
    var startedDate: Long? = null,
    @b_2("completedDate")
    var completedDate: Long? = null,
    @b_2("image")
    var image: String? = null,
    @b_2("active")
    var active: Boolean? = null,
    @b_2("actionText")
    var actionText: String? = null,
    @b_2("color")
    var color: Int? = null,
    @b_2("stepTag")
    var stepTag: Int? = null,
    @b_2("thumbnail")
    var thumbnail: String? = null,
    @b_2("moreInfo")
    var moreInfo: Boolean? = null,
    @b_2("moreInfoText")
    var moreInfoText: String? = null,
    @b_2("moreInfoUrl")
    var moreInfoUrl: String? = null,

)
