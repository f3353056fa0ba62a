/*
 * Fetches the detail of one installment contract for a given contract id and fund provider code,
 * and turns the network response into domain models. _execute wraps the request in a lambda and
 * passes it with the PIN result stream to TaskPinImpl. fromNetwork supplies the mapping that is
 * applied to each response. Missing fields become empty strings, empty lists or a zero result
 * code.
 */
package com.prisalin.app.android.domain.usecase.credit.installment

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.installment.detail.ResponseContractDetail
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.installment.detail.ContractDetailDomain
import com.prisalin.app.android.domain.model.credit.installment.detail.ContractDetailItemDomain
import com.prisalin.app.android.domain.model.credit.installment.detail.ContractDetailSubItemDomain
import com.prisalin.app.android.domain.model.credit.installment.detail.RequestContractDetailDomain
import com.prisalin.app.android.domain.model.credit.installment.detail.ResponseContractDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import mi.UseCaseContractDetail
import io.reactivex.functions.Function
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseContractDetailImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : UseCaseContractDetail() {
    override fun _execute(parameter: RequestContractDetailDomain): Observable<ResponseContractDetailDomain> {
        // Building the request inside a lambda defers it. Nothing is sent here; the request is
        // built only when TaskPinImpl invokes this function.
        val api = { apiDigiPay.contractDetail(parameter.contractId, parameter.fundProviderCode).map (fromNetwork()).toObservable() }
        return TaskPinImpl(api, useCasePinResultStream)
    }

    /**
     * Returns a new RxJava Function on each call, which map applies to every emitted response.
     */
    private fun fromNetwork(): Function<ResponseContractDetail, ResponseContractDetailDomain> =
        Function {
            // A missing result becomes a ResultDomain with empty strings and code 0. A present one
            // is converted by ResultMapper.
            val result = it.result?.let { remoteResult -> ResultMapper.toResultDomain(remoteResult) } ?: ResultDomain("", "", 0)
            // Maps three levels: contracts, their items and each item's sub-items. A null list at
            // any level becomes empty, so a contract without items is still kept, with an empty
            // item list. A null contractDetails gives zero contracts.
            val contracts = it.contractDetails?.map { contract ->
                val contractDetails = contract.contractDetailItems?.map { item ->
                    ContractDetailItemDomain(
                        item.title ?: "",
                        item.value ?: "",
                        item.indicatorColor ?: "",
                        item.contractDetailSubitems?.map { subItem ->
                            ContractDetailSubItemDomain(subItem.text ?: "", subItem.value ?: "")
                        } ?: emptyList()
                    )
                } ?: emptyList()
                ContractDetailDomain(contract.title ?: "", contractDetails)
            } ?: emptyList()
            ResponseContractDetailDomain(result, contracts)
        }
}
