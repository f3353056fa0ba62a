package com.prisalin.app.android.datanetwork.model.credit.plans

import com.google.gson.annotations.SerializedName as JsonKey

data class ResponseGroupDtoRemote(
    @JsonKey("groupId")
    var groupId: String? = null,
    @JsonKey("title")
    var title: String? = null,
    @JsonKey("cost")
    var cost: String? = null,
    @JsonKey("subtitle")
    var subTitle: String? = null,
    @JsonKey("description")
    var description: String? = null,
    @JsonKey("active")
    var active: Boolean? = null,
    @JsonKey("visible")
    var visible: Boolean? = null,
    @JsonKey("iconFileName")
    var iconFileName: String? = null,
    @JsonKey("linkTitle")
    var linkTitle: String? = null,
    @JsonKey("link")
    var linkUrl: String? = null
)
