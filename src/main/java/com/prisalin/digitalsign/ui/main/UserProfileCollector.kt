package com.prisalin.digitalsign.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import kotlinx.coroutines.flow.FlowCollector

class UserProfileCollector(private val sign: FragmentMainDigitalSign) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        // Null data is skipped whatever the status. Data of any other type makes the cast throw.
        value.data?.let { data ->
            data as ResponseGetUserProfileDomain
            // The body runs only when both userDetail and its cellNumber are non-null.
            data.userDetail?.let { detail ->
                detail.cellNumber?.let {
                    sign.deviceId = sign.deviceId
                }
            }
        }
    }

}
