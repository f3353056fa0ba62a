package com.prisalin.app.android.domain.usecase.internet.pakage.create

import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.UseCaseCreateInternetPackage
import com.prisalin.app.android.datanetwork.model.internet.pakage.confirm.RequestCreateInternetPackage
import com.prisalin.app.android.datanetwork.model.internet.pakage.confirm.ResponseCreateInternetPackage
import com.prisalin.app.android.datanetwork.model.internet.pakage.list.InternetPackage
import com.prisalin.app.android.domain.model.internet.pakage.confirm.RequestCreateInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.confirm.ResponseCreateInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.confirm.TopUpInfoDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.InternetPackageDomain
import com.prisalin.app.android.domain.model.topUp.ChargePackageDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseCreateInternetPackageImpl(
        private val apiDigiPay: ApiDigiPay,
        private val useCasePinResultStream: PinResultStream,
        private val imageUrl: String) : UseCaseCreateInternetPackage() {

    override fun execute(parameter: RequestCreateInternetPackageDomain): Observable<ResponseCreateInternetPackageDomain> {
        // The request is built inside the lambda, so its fields are read from parameter only when
        // TaskPinImpl calls it.
        return TaskPinImpl<ResponseCreateInternetPackage>(
                {
                    // When parameter.internetPackage is null, an InternetPackage is still sent,
                    // with all four of its fields null.
                    apiDigiPay.createInternetPackage(
                            RequestCreateInternetPackage(
                                    targetedCellNumber = parameter.targetedCellNumber,
                                    operatorId = parameter.operatorId,
                                    internetPackage = InternetPackage(
                                            bundleId = parameter.internetPackage?.bundleId,
                                            amount = parameter.internetPackage?.amount,
                                            description = parameter.internetPackage?.description,
                                            duration = parameter.internetPackage?.duration
                                    )
                            )
                    ).toObservable()
                },
                useCasePinResultStream
        ).execute().map { toDomain(it) }
    }

    /**
     * Nested run blocks change what a bare name refers to. Inside internetPackage?.run,
     * description and amount read the package's own fields. The description after that block is
     * topUpInfo's, and amount under chargePackage is chargePackage's.
     */
    private fun toDomain(responseCreateInternetPackage: ResponseCreateInternetPackage): ResponseCreateInternetPackageDomain {
        return responseCreateInternetPackage.run {
            // result goes through ResultMapper only when it is present; otherwise the domain
            // result stays null.
            ResponseCreateInternetPackageDomain(
                    result = result?.run { ResultMapper.toResultDomain(this) },
                    ticket = ticket,
                    topUpInfo = topUpInfo?.run {
                        // TopUpInfoDomain is built only when topUpInfo is present, so a reply
                        // without it maps to a null topUpInfo.
                        TopUpInfoDomain(
                                imageId = imageId,
                                ownerSide = ownerSide,
                                chargeType = chargeType,
                                internetPackage = internetPackage?.run {
                                    // Missing package fields get fixed defaults: an empty string
                                    // for bundleId, description and approvalMessage, 0 for amount
                                    // and duration, and false for needApproval. title is always
                                    // empty. With imageId "x" and imageUrl "base/", imageId
                                    // becomes "base/x", and a null id becomes an empty string.
                                    InternetPackageDomain(
                                            bundleId = bundleId ?: "",
                                            amount = amount ?: 0,
                                            description = description ?: "",
                                            title = "",
                                            duration = duration ?: 0,
                                            // an empty image id yields an empty url instead of the bare base url
                                            imageId = imageId
                                                    ?.run { if (this.isNotEmpty()) this else null }
                                                    ?.run { "$imageUrl$this" } ?: "",
                                            needApproval = needApproval ?: false,
                                            approvalMessage = approvalMessage ?: ""
                                    )
                                },
                                description = description,
                                trackingCode = trackingCode,
                                creationDate = creationDate,
                                type = type,
                                targetedCellNumber = targetedCellNumber,
                                topUpDescription = topUpDescription,
                                productCode = productCode,
                                feeCharge = feeCharge,
                                name = name,
                                operatorId = operatorId,
                                chargePackage = chargePackage?.run { ChargePackageDomain(amount = amount) },
                                expirationDate = expirationDate
                        )
                    },
                    fallbackUrl = fallbackUrl
            )
        }
    }
}
