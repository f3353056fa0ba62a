/*
 * Sends the requested gateway status to SocialPaymentRepository and returns the result as LiveData
 * of Resource. The Boolean param is forwarded directly to setGatewayStatus, and map re-emits each
 * result unchanged.
 */
package com.prisalin.mini_domain.usecase.socialPayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentSetGatewayStatusDomain
import com.prisalin.mini_domain.repository.SocialPaymentRepository
import bv.UseCaseLiveData

class UseCaseSetGatewayStatus(private val repository: SocialPaymentRepository) : UseCaseLiveData<Boolean, ResponseSocialPaymentSetGatewayStatusDomain>() {

    override suspend fun invoke(param: Boolean): LiveData<Resource<ResponseSocialPaymentSetGatewayStatusDomain>> {
        // The status value is passed through without any check, so both true and false reach the
        // repository as given.
        return repository.setGatewayStatus(param).map {
            // the resource is passed through unchanged
            it
        }
    }

}
