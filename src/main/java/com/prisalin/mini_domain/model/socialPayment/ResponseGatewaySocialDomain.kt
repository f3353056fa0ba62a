/*
 * Bundles gateway config, sender profile, receiver info and an error into one value; each part is
 * nullable, while count is always required.
 */
package com.prisalin.mini_domain.model.socialPayment

import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain

data class ResponseGatewaySocialDomain(
    val config: ResponseSocialPaymentGatewayConfigDomain?,
    val senderUserInfo: ResponseUserProfileDomain?,
    val receiverUserInfo: ResponseSocialPaymentGetUserInfoByLinkDomain?,
    val error: ErrorInfoDomain?,
    val count: Int
)
