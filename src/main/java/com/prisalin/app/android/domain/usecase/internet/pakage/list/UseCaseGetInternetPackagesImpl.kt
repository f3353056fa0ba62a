/*
 * Fetches the internet packages offered for one operator and phone number, and reshapes the
 * network response into a domain tree of categories, sections, bundles and packages. The request
 * is built from the domain parameter and handed to TaskPinImpl together with the PIN result
 * stream. Each response that stream emits is converted in a single map step. Missing text becomes
 * an empty string, missing numbers zero and missing flags false, so callers get defaults rather
 * than nulls below the top-level result.
 */
package com.prisalin.app.android.domain.usecase.internet.pakage.list

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.internet.pakage.list.RequestInternetPackage
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleCategoryDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleSectionDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.InternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.RequestInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.ResponseInternetPackageOperatorDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.GetInternetPackagesUseCase
import io.reactivex.Observable

/**
 * imageUrl is a prefix joined to each package's image id. The API client and the PIN stream are
 * used only inside execute.
 */
class UseCaseGetInternetPackagesImpl(
    private val digiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
    private val imageUrl: String
) : GetInternetPackagesUseCase() {

    /**
     * Emits one converted response for each response the PIN task emits. Errors raised during
     * conversion end the returned stream with that error.
     */
    override fun execute(parameter: RequestInternetPackageDomain):
            Observable<ResponseInternetPackageOperatorDomain> {
        // The API call is passed as a lambda alongside the PIN stream rather than invoked here.
        // The operator id goes as its own argument, while the SIM type and the number are wrapped
        // in RequestInternetPackage.
        return TaskPinImpl({
            digiPay.internetPackages(parameter.operatorId, RequestInternetPackage(parameter.cellNumberType.simType, parameter.cellNumber)).toObservable()
        }, useCasePinResultStream).execute()
                .map(fun(response): ResponseInternetPackageOperatorDomain {
                    // The result block is mapped only when present, and bundleCategories is mapped
                    // without a null check. Each nested list is handled the same way: a null list
                    // becomes empty, but requireNoNulls throws IllegalArgumentException if any
                    // element is null. A missing bundle type defaults to "0". A numeric type that
                    // SimType.valueOf does not match falls back to DATA, while a non-numeric type
                    // throws NumberFormatException. Bundles are passed on as a mutable list.
                    return ResponseInternetPackageOperatorDomain(
                            result = response.result?.run { ResultMapper.mapToDomain(this) },
                            bundleCategories = response.bundleCategories.map { bundleCategory ->
                                BundleCategoryDomain(
                                        title = bundleCategory.title ?: "",
                                        bundleSections = bundleCategory.bundleSections?.requireNoNulls()?.map { bundleSection ->
                                            BundleSectionDomain(
                                                    title = bundleSection.title ?: "",
                                                    bundles = bundleSection.bundles?.requireNoNulls()?.map { bundle ->
                                                        BundleDomain(
                                                                type = SimType.valueOf((bundle.type
                                                                        ?: "0").toInt())
                                                                        ?: SimType.DATA,
                                                                internetPackages = bundle.internetPackages?.requireNoNulls()?.map {
                                                                    // Each package takes its title from the enclosing
                                                                    // section, not from its own data. The image id is
                                                                    // prefixed only when non-empty: an id of "42" gives
                                                                    // imageUrl followed by "42", while null or "" gives
                                                                    // "". A missing amount or duration becomes 0.
                                                                    InternetPackageDomain(
                                                                            bundleId = it.bundleId ?: "",
                                                                            amount = it.amount ?: 0,
                                                                            description = it.description ?: "",
                                                                            title = bundleSection.title ?: "",
                                                                            duration = it.duration ?: 0,
                                                                            imageId = if (!it.imageId.isNullOrEmpty()) imageUrl + it.imageId else "",
                                                                            needApproval = it.needApproval ?: false,
                                                                            approvalMessage = it.approvalMessage ?: ""
                                                                    )
                                                                }
                                                                        ?: emptyList())
                                                    }?.toMutableList() ?: mutableListOf())
                                        } ?: emptyList())
                            })
                })
    }
}
