/*
 * Requests a payment link from the social payment repository and hands it to the caller as
 * LiveData of Resource.
 */
package com.prisalin.mini_domain.usecase.socialPayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.RequestPaymentLink
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGatewayPaymentLinkDomain
import com.prisalin.mini_domain.repository.SocialPaymentRepository

class UseCaseGatewayPaymentLink(
    private val repository: SocialPaymentRepository
) : UseCaseLiveData<RequestPaymentLink, ResponseSocialPaymentGatewayPaymentLinkDomain>() {
    /**
     * The identity map returns a new LiveData that forwards each repository Resource unchanged,
     * LOADING and ERROR included.
     */
    override suspend operator fun invoke(link: RequestPaymentLink): LiveData<Resource<ResponseSocialPaymentGatewayPaymentLinkDomain>> =
        repository.getPaymentLink(link).map {
            it
        }
}
