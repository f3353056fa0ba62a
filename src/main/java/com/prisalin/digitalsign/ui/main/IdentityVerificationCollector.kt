/*
 * Turns each successful identity verification result into a formatted signature and hands it to
 * the view model's generate. Other statuses and null data are ignored. The names, national card
 * code and address go into a FragmentTransactionsDetailBinding. The sign fragment's
 * transactionInfoAdapter formats that binding with the view model's size limit and a
 * DeviceErrorHandler.
 */
package com.prisalin.digitalsign.ui.main

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.ResponseUserIdentityVerificationEkycRetrieveDomain
import identity.FragmentTransactionsDetailBinding
import kotlinx.coroutines.flow.FlowCollector

class IdentityVerificationCollector(private val sign: FragmentMainDigitalSign) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        val resource = value
        when (resource.status) {
            Resource.Status.SUCCESS -> {
                // The data must be ResponseUserIdentityVerificationEkycRetrieveDomain, or the cast
                // throws.
                resource.data?.let { data ->
                    data as ResponseUserIdentityVerificationEkycRetrieveDomain

                    // Missing fields become empty strings, so each of the seven binding values is
                    // non-null.
                    val signature = sign.transactionInfoAdapter.format(
                        sign.requireContext(),
                        sign.viewModel.getSizeLimit(),
                        FragmentTransactionsDetailBinding(
                            data.englishName?.firstName.orEmpty(),
                            data.englishName?.lastName.orEmpty(),
                            data.nationalCard?.code.orEmpty(),
                            data.name?.firstName.orEmpty(),
                            data.name?.lastName.orEmpty(),
                            data.address?.province.orEmpty(),
                            data.address?.city.orEmpty()
                        ),
                        DeviceErrorHandler(sign)
                    )

                    // A null result from format means generate is not called.
                    signature?.let { sign.viewModel.generate(sign.deviceId, it) }
                }
            }
            else -> Unit
        }
    }

}
