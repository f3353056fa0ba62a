/*
 * Pairs a typed verification state with display texts, an image id, a countdown value and a retry
 * flag.
 */
package com.prisalin.mini_domain.model.credit.bankAccountVerification

data class ResponseBankAccountVerificationStateDomain(
    val status: BankAccountVerificationState,
    val checkCountDown: Int,
    val title: String,
    val message: String,
    val imageId: String,
    val buttonLabel: String,
    val retryable:Boolean,
    val pageTitle: String
)
