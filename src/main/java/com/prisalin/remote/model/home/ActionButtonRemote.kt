package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is mutable and nullable. payload is typed Any, so callers must check its runtime
 * type before use.
 */
data class ActionButtonRemote(

    @b_2("imageId") var imageId:String? = null,
    @b_2("value") var value: String? = null,
    @b_2("textColor") var textColor: String? = null,
    @b_2("status") var status: ActionButtonStatusRemote? = null,
    @b_2("featureName") var featureName:Int? = null,
    @b_2("fireBaseEvent") var fireBaseEvent:String? = null,
    @b_2("insiderEvent") var insiderEvent:String? = null,
    @b_2("payload") var payload:Any? = null
)
