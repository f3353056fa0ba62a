/*
 * Fetches the payment gateway setting from SocialPaymentRepository and returns it as LiveData of
 * Resource, with the Unit parameter carrying no input. The map call produces a new LiveData that
 * re-emits each repository value unchanged.
 */
package com.prisalin.mini_domain.usecase.socialPayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGetGatewaySettingDomain
import com.prisalin.mini_domain.repository.SocialPaymentRepository
import bv.UseCaseLiveData

class UseCaseGetGatewaySetting(private val repository: SocialPaymentRepository) : UseCaseLiveData<Unit, ResponseSocialPaymentGetGatewaySettingDomain>() {

    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseSocialPaymentGetGatewaySettingDomain>> {

        // Each emission from the repository's LiveData is forwarded as it is, so loading, success
        // and error states reach observers exactly as the repository reports them.
        return repository.getGatewaySetting().map {
            // the resource is passed through unchanged
            it
        }

    }

}
