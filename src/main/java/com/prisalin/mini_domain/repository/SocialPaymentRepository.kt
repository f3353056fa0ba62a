/*
 * Declares the social payment gateway's data calls, and each one answers with LiveData of a
 * Resource wrapping its domain response. Callers observe that LiveData for the request's state and
 * result. Four of the calls are suspend functions that must be made from a coroutine, while
 * setGatewayStatus and getGatewaySetting are plain calls.
 */
package com.prisalin.mini_domain.repository

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.RequestPaymentLink
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGatewayConfigDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGatewayPaymentLinkDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGetGatewaySettingDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGetUserInfoByLinkDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentSetGatewayStatusDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentUpdateGatewayPathDomain

/** The user's social payment gateway (its link, on or off) and paying another user's link, as SocialPaymentRepositoryImpl serves them. */
interface SocialPaymentRepository {
    fun setGatewayStatus(status: Boolean): LiveData<Resource<ResponseSocialPaymentSetGatewayStatusDomain>>
    /**
     * getUserInfoByPaymentLink, getGatewayConfig and updateGatewayPath each take the payment link
     * as a plain string, and getPaymentLink takes a RequestPaymentLink.
     */
    suspend fun getUserInfoByPaymentLink(paymentLink: String): LiveData<Resource<ResponseSocialPaymentGetUserInfoByLinkDomain>>
    suspend fun getGatewayConfig(paymentLink: String): LiveData<Resource<ResponseSocialPaymentGatewayConfigDomain>>
    fun getGatewaySetting(): LiveData<Resource<ResponseSocialPaymentGetGatewaySettingDomain>>
    suspend fun updateGatewayPath(paymentLink: String): LiveData<Resource<ResponseSocialPaymentUpdateGatewayPathDomain>>
    suspend fun getPaymentLink(requestPaymentLink: RequestPaymentLink): LiveData<Resource<ResponseSocialPaymentGatewayPaymentLinkDomain>>
}
