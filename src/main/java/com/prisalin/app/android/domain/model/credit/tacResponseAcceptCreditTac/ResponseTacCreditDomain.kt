/*
 * Carries the title, description, terms text URL and shouldAccept flag together.
 */
package com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac

data class ResponseTacCreditDomain(
    val title: String,
    val description: String,
    val tacTextUrl: String,
    val shouldAccept: Boolean
)
