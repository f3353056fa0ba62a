/*
 * Forwards a string to the social payment repository's updateGatewayPath and returns its LiveData
 * of Resource with values unchanged.
 */
package com.prisalin.mini_domain.usecase.socialPayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentUpdateGatewayPathDomain

import bv.UseCaseLiveData

import com.prisalin.mini_domain.repository.SocialPaymentRepository

class UseCaseUpdateGatewayPath(private val repository: SocialPaymentRepository) :
    UseCaseLiveData<String, ResponseSocialPaymentUpdateGatewayPathDomain>() {

    override suspend fun invoke(domain: String)
            : LiveData<Resource<ResponseSocialPaymentUpdateGatewayPathDomain>> {
        // The lambda returns its input, so each repository value is re-emitted as it is, but only
        // while the mapped LiveData is observed.
        return repository.updateGatewayPath(domain).map {
            it
        }
    }
}
