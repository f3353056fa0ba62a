/*
 * Nullable title, message and status, made Serializable for Java serialization.
 */
package com.prisalin.app.android.domain.model

import java.io.Serializable

data class ResultDomain(
    val title: String?,
    val message: String?,
    val status: Int?
) : Serializable
