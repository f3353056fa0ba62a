/*
 * Merges three LiveData requests into one Resource: the gateway config and the user info looked up
 * by the payment link, plus the user profile from the user info repository. An accumulator
 * MediatorLiveData holds a ResponseGatewaySocialDomain, and each source's handler writes its data
 * or error into a copy and raises the count on every non-LOADING emission. A second
 * MediatorLiveData watches the accumulator and publishes LOADING at count 0 and the final SUCCESS
 * or ERROR at count 3.
 */
package com.prisalin.mini_domain.usecase.socialPayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.socialPayment.ResponseGatewaySocialDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGatewayConfigDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGetUserInfoByLinkDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.mini_domain.repository.SocialPaymentRepository
import cv.UserInfoRepository

class UseCaseGatewaySocialPayment(
    private val repository: SocialPaymentRepository,
    private val userInfoRepository: UserInfoRepository
) : UseCaseLiveData<String, ResponseGatewaySocialDomain>() {
    override suspend operator fun invoke(param: String): LiveData<Resource<ResponseGatewaySocialDomain>> {
        // Accumulator whose value each handler replaces with a modified copy instead of mutating
        // it.
        val configChange = MediatorLiveData<ResponseGatewaySocialDomain>()
        val result = MediatorLiveData<Resource<ResponseGatewaySocialDomain>>()
        // Starting state with no data, no error and count 0; postValue hands it over on the main
        // thread, and count 0 makes publishResult emit LOADING.
        configChange.postValue(ResponseGatewaySocialDomain(null, null, null, null, 0))

        val config: LiveData<Resource<ResponseSocialPaymentGatewayConfigDomain>> =
            repository.getGatewayConfig(param)

        val userProfile: LiveData<Resource<ResponseUserProfileDomain>> =
            userInfoRepository.getUserProfile()

        val userInfo = repository.getUserInfoByPaymentLink(param)

        configChange.addSource(config) {
            applyConfigResult(configChange, it)
        }
        configChange.addSource(userProfile) {
            applyUserProfileResult(configChange, it)
        }
        configChange.addSource(userInfo) {
            applyUserInfoResult(configChange, it)
        }

        // publishes once all three sources have reported
        result.addSource(configChange) {
            publishResult(result, it)
        }

        return result
    }

    private fun applyConfigResult(
        configChange: MediatorLiveData<ResponseGatewaySocialDomain>,
        resource: Resource<ResponseSocialPaymentGatewayConfigDomain>
    ) {
        if (resource.status == Resource.Status.SUCCESS)
            // On SUCCESS the config field takes resource.data even when it is null. Each
            // assignment is a separate emission, so publishResult first sees the new field with
            // the old count and then sees the raised count.
            configChange.value = configChange.value?.copy(config = resource.data)
        else if (resource.status == Resource.Status.ERROR)
            configChange.value = configChange.value?.copy(error = resource.error)
        // Runs for every emission except LOADING, so count reaches 3 after any three finished
        // emissions from the sources combined.
        if (resource.status != Resource.Status.LOADING)
            configChange.value = configChange.value?.let { it.copy(count = it.count + 1) }
    }

    private fun applyUserProfileResult(
        configChange: MediatorLiveData<ResponseGatewaySocialDomain>,
        resource: Resource<ResponseUserProfileDomain>
    ) {
        if (resource.status == Resource.Status.SUCCESS) {
            // A SUCCESS with null data leaves senderUserInfo unset but still counts toward the
            // three reports.
            resource.data?.let { data ->
                configChange.value = configChange.value?.copy(senderUserInfo = data)
            }
        } else if (resource.status == Resource.Status.ERROR) {
            configChange.value = configChange.value?.copy(error = resource.error)
        }
        if (resource.status != Resource.Status.LOADING)
            configChange.value = configChange.value?.let { it.copy(count = it.count + 1) }
    }

    private fun applyUserInfoResult(
        configChange: MediatorLiveData<ResponseGatewaySocialDomain>,
        resource: Resource<ResponseSocialPaymentGetUserInfoByLinkDomain>
    ) {
        if (resource.status == Resource.Status.SUCCESS) {
            // A SUCCESS with null data is skipped here too, yet it still counts.
            resource.data?.let { data ->
                configChange.value = configChange.value?.copy(receiverUserInfo = data)
            }
        } else if (resource.status == Resource.Status.ERROR) {
            // All three handlers write the same error field, so when several sources fail, the
            // last one to report decides the error.
            configChange.value = configChange.value?.copy(error = resource.error)
        }
        if (resource.status != Resource.Status.LOADING)
            configChange.value = configChange.value?.let { it.copy(count = it.count + 1) }
    }

    private fun publishResult(
        result: MediatorLiveData<Resource<ResponseGatewaySocialDomain>>,
        domain: ResponseGatewaySocialDomain
    ) {
        when {
            // Example: config SUCCESS raises the count to 1, profile ERROR to 2 and user info
            // SUCCESS to 3, which gives ERROR with the profile's error and no data; three
            // successes give SUCCESS carrying the whole accumulated domain.
            domain.count == 3 ->
                if (domain.error != null)
                    result.value = Resource(Resource.Status.ERROR, null, domain.error)
                else
                    result.value = Resource(Resource.Status.SUCCESS, domain, null)
            // Counts 1 and 2 publish nothing, so observers keep the LOADING result until the third
            // report, and a count above 3 from a later emission publishes nothing either.
            domain.count == 0 ->
                result.value = Resource(Resource.Status.LOADING, null, null)
        }
    }
}
