/*
 * Holds a card profile config reply; both the result and certFile default to null, so an empty
 * instance can be built.
 */
package com.prisalin.app.android.domain.model.card.config

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCardProfileConfigDomain(
    val result: ResultDomain? = null,
    val certFile: String? = null
)
