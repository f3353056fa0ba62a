/*
 * Sends an OTP code and its tracking code to the credit-scoring repository and returns the
 * repository's delivery-result LiveData. invoke unpacks the request into the repository call, then
 * transform maps each Resource through an identity function, so results reach observers unchanged.
 */
package com.prisalin.mini_domain.usecase.creditScoring

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.RequestCreditScoringOtpCodeDelivery
import com.prisalin.mini_domain.model.creditScoring.ResponseCreditScoringOtpDeliveryDomain
import app.data.repository.contract.CreditScoringRepository

class UseCaseOtpCodeDelivery constructor(private val repository: CreditScoringRepository) :
    UseCaseLiveData<RequestCreditScoringOtpCodeDelivery, ResponseCreditScoringOtpDeliveryDomain>() {
    override suspend fun invoke(requestCreditScoringOtpCodeDelivery: RequestCreditScoringOtpCodeDelivery): LiveData<Resource<ResponseCreditScoringOtpDeliveryDomain>> {
        // Only the otp and trackingCode fields of the request reach the repository, and otp goes
        // first, so the argument order must match deliverOtpCode.
        return transform(
            repository.deliverOtpCode(
                requestCreditScoringOtpCodeDelivery.otp,
                requestCreditScoringOtpCodeDelivery.trackingCode
            )
        )
    }

    private fun transform(resourceLiveData: LiveData<Resource<ResponseCreditScoringOtpDeliveryDomain>>): LiveData<Resource<ResponseCreditScoringOtpDeliveryDomain>> {
        // Each call wraps the source in a new mapped LiveData, which observes the repository
        // stream only while it is itself observed.
        return resourceLiveData.map(OtpCodeDeliveryIdentityFunction::apply)
    }

    // Passes each resource through unchanged.
    private object OtpCodeDeliveryIdentityFunction :
        Function<Resource<ResponseCreditScoringOtpDeliveryDomain>, Resource<ResponseCreditScoringOtpDeliveryDomain>> {
        override fun apply(input: Resource<ResponseCreditScoringOtpDeliveryDomain>): Resource<ResponseCreditScoringOtpDeliveryDomain> {
            return input
        }
    }
}
