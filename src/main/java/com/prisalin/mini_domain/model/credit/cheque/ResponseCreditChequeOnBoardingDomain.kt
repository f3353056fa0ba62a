/*
 * Text and image id for the credit cheque onboarding screen. All four strings are required and
 * non-null.
 */
package com.prisalin.mini_domain.model.credit.cheque

data class ResponseCreditChequeOnBoardingDomain(
        val title: String,
        val message: String,
        val imageId: String,
        val buttonLabel: String)
