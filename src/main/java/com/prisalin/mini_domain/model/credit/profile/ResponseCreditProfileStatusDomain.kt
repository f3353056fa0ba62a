/*
 * Carries a credit profile status result with its page texts and image id, while every optional
 * extra defaults to null.
 */
package com.prisalin.mini_domain.model.credit.profile

/**
 * Only preRegisterInfo is a var, so it can be set after construction.
 */
data class ResponseCreditProfileStatusDomain(
    val pageTitle: String,
    val status: CreditProfileStatus,
    val title: String,
    val message: String,
    val imageId: String,
    val checkCountDown: Long? = null,
    val buttonLabel: String? = null,
    val retryable: Boolean? = null,
    var preRegisterInfo: ResponsePreRegisterLightInfoDomain? = null,
    val fieldErrors:List<ResponseCreditProfileMessageDomain>? = null
)
