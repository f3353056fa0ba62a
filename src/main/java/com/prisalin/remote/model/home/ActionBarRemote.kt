package com.prisalin.remote.model.home

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three variants default to null, and nothing here requires exactly one to be set.
 */
data class ActionBarRemote(
    @b_2("0") val textActionBar: TextActionBarRemote? = null,
    @b_2("1") val oneButtonActionBar: OneButtonActionBarRemote? = null,
    @b_2("2") val twoButtonActionBar: TwoButtonActionBarRemote? = null

)
