/*
 * Loads the top-up amounts offered for one operator. The operator's code and the TOP_UP feature
 * type go to ApiDigiPay.topUpInfo inside a TaskPinImpl that shares the PinResultStream. The
 * response becomes ResponseTopUpInfoDomain: a result, then one item per top-up info, each holding
 * charge packages marked against defaultChargePackage. defaultChargePackage, minAmount, maxAmount
 * and amountFactor are copied as they are.
 */
package com.prisalin.app.android.domain.usecase.topUp

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfo
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfoDomain
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.topUp.ChargePackagesItemDomain
import com.prisalin.app.android.domain.model.topUp.OperatorBasedFeature
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.TopUpInfoAmazingPackageDomain
import com.prisalin.app.android.domain.model.topUp.TopUpInfosItemDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import usecase.UseCaseTopUpInfo
import com.prisalin.app.android.api.ApiDigiPay

class UseCaseTopUpInfoImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
) : UseCaseTopUpInfo() {
    /**
     * The operator enum gives its code, and the feature type limits the reply to top-up data.
     */
    override fun execute(parameter: OperatorEnum) =
        TaskPinImpl(
            { apiDigiPay.topUpInfo(parameter.code, OperatorBasedFeature.TOP_UP.type).toObservable() },
            useCasePinResultStream
        )
            .execute().map { it.toTopUpInfoDomain() }

    /**
     * A null result throws NullPointerException before any package is mapped. The three !! reads
     * all check the same property.
     */
    private fun ResponseTopUpInfo.toTopUpInfoDomain(): ResponseTopUpInfoDomain = ResponseTopUpInfoDomain(
        result = ResultDomain(
            title = result!!.title,
            message = result!!.message, status = result!!.status
        ),
        defaultChargePackage = defaultChargePackage,
        topUpInfoDomains = topUpInfos.map {
            // requireNoNulls throws IllegalArgumentException if any package in a list is null, so
            // one bad entry fails the whole mapping instead of being dropped. A null chargeType
            // throws, and a missing variantAvailable counts as true. Inside the inner lambda, it
            // means the package, not the outer top-up info.
            TopUpInfosItemDomain(
                chargePackageDomains = it.chargePackages.requireNoNulls().map {
                    // A null amount throws; a null message becomes an empty string. description
                    // repeats amountDescription, not amount. A package is default when its amount
                    // as a Long equals defaultChargePackage, e.g. 50000 against 50000. The same
                    // comparison also sets isSelect.
                    ChargePackagesItemDomain(
                        message = it.message ?: "",
                        amount = it.amount!!,
                        amountDescription = it.amountDescription,
                        description = it.amountDescription,
                        cellNumber = it.cellNumber,
                        isDefault = it.amount?.toLong() == defaultChargePackage,
                        isSelect = it.amount?.toLong() == defaultChargePackage,
                        info = it.info.map {
                            // Arguments go by position: imageId, leftValue, rightValue. Each null
                            // one becomes an empty string.
                            TopUpInfoAmazingPackageDomain(it.imageId ?: "", it.leftValue ?: "", it.rightValue ?: "")
                        }
                    )
                },
                description = it.description,
                subDescription = it.subDescription,
                chargeType = it.chargeType!!,
                variantAvailable = it.variantAvailable ?: true
            )
        },
        minAmount = minAmount,
        maxAmount = maxAmount,
        amountFactor = amountFactor,
    )
}
