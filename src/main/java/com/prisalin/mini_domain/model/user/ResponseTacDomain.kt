/*
 * Groups terms-acceptance state, help and store links, payment config and update info; every field
 * defaults to null, so callers may supply any subset.
 */
package com.prisalin.mini_domain.model.user

data class ResponseTacDomain(
    val invitationContent: String? = null,
    val helpURL: String? = null,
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
