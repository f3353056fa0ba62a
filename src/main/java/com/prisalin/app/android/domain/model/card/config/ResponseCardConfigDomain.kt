/*
 * Optional result and vault cert, both defaulting to null.
 */
package com.prisalin.app.android.domain.model.card.config

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCardConfigDomain(
    val result: ResultDomain? = null,
    val vaultCert: String? = null
)
