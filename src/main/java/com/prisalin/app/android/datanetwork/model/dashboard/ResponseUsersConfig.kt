/*
 * Gson model for a user configuration reply: a shared result plus dashboard and mini-app menu
 * entries.
 */
package com.prisalin.app.android.datanetwork.model.dashboard

import com.google.gson.annotations.SerializedName
import com.prisalin.app.android.datanetwork.model.Result

/**
 * Both lists default to empty rather than null.
 */
data class ResponseUsersConfig(
    @SerializedName("result")
    var result: Result? = null,
    @SerializedName("menuItems")
    var menuItems: List<DashboardItems> = emptyList(),
    @SerializedName("miniAppMenuItems")
    var miniAppMenuItems: List<MiniAppItem> = emptyList(),
)
