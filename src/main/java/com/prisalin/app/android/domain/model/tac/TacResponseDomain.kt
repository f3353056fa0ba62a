/*
 * Response model in which every field is nullable and defaults to null, so it can be built from
 * any partial set of values and each read, including result, needs a null check.
 */
package com.prisalin.app.android.domain.model.tac

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.card.payment.ResponsePaymentConfigDomain

/**
 * TacDomain, UpdateInfoDomain and ResponsePaymentConfigDomain are nested here and may also be
 * absent, so reads such as tac?.userDetail need safe calls.
 */
data class TacResponseDomain(
        val invitationContent: String? = null,
        val helpURL: String? = null,
        val result: ResultDomain? = null,
        val payConfig: ResponsePaymentConfigDomain? = null,
        val premium: Boolean? = null,
        val shouldAcceptTAC: Boolean? = null,
        val storeURL: String? = null,
        val tac: TacDomain? = null,
        val lastTACAcceptedDate: Long? = null,
        val lastTACAcceptedVersion: String? = null,
        val updateInfo: UpdateInfoDomain? = null,
        val migrate: Boolean? = null
)
