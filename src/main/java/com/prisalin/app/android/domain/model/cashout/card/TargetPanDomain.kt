/*
 * Immutable card record holding prefix, expireDate, postfix and value strings plus a PanType.
 */
package com.prisalin.app.android.domain.model.cashout.card

data class TargetPanDomain(
        val prefix: String,
        val expireDate: String,
        val postfix: String,
        val type: PanType,
        val value: String
)
