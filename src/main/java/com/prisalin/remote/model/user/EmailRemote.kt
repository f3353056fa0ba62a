package com.prisalin.remote.model.user

import com.google.gson.annotations.SerializedName as b_2

/**
 * email is nullable and stays null when built with no arguments.
 */
data class EmailRemote(
        @b_2("email")
                var email: String? = null
)
