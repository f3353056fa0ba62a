/*
 * Fetches installment contract summaries through ApiDigiPay and converts the network response into
 * domain models, running the request as the task of a TaskPinImpl that also receives
 * useCasePinResultStream. The input pair supplies the two request arguments, with the first sent
 * as text. Each nested network field is copied into its domain counterpart, and most fields get a
 * fixed fallback when null. Image ids are prefixed with the injected imageUrl, and optional item
 * payloads are prefixed with baseUrl. The mapped result is then converted to an Observable.
 */
package com.prisalin.app.android.domain.usecase.credit.installment

import cc.NewInstallmentContractUseCase

import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractBadgeDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractInstallmentDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummariesItemDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummaryHeaderDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractSummaryMessageDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ContractTypeDomain
import com.prisalin.app.android.domain.model.credit.installment.list.InstallmentPayStatusDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ResponseInstallmentContractsDomain
import com.prisalin.app.android.domain.model.credit.installment.list.ResponseOptioalItemsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl

import io.reactivex.Observable

import com.prisalin.app.android.mapper.domain.toDomain

import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

import com.prisalin.app.android.api.ApiDigiPay

/**
 * imageUrl and baseUrl are joined directly onto ids and payloads with no separator added, so any
 * slash must already be part of these strings.
 */
class UseCaseNewInstallmentContractImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: UseCasePinResultStream,
    private val imageUrl: String,
    private val baseUrl: String

) : NewInstallmentContractUseCase() {
    /**
     * parameter.first is sent as its decimal string, so 3 becomes "3", and parameter.second is
     * passed through unchanged.
     */
    override fun buildObservableUseCase(parameter: Pair<Int, String>): Observable<ResponseInstallmentContractsDomain> {

        // The API call sits inside a lambda instead of running here, so the request is made only
        // when TaskPinImpl invokes the task.
        return TaskPinImpl(
            task = {
                apiDigiPay.contractSummaries(
                    parameter.first.toString(), parameter.second
                ).map {
                    // A missing result is replaced by a placeholder ResultDomain with empty texts
                    // and zero, so the domain response always holds a result object.
                    val resultItem = it.result?.toDomain() ?: ResultDomain("", "", 0)

                    // Each header number falls back to -1 on its own, so a header with only debt
                    // present yields that debt plus three -1 values, and an absent header gives
                    // four -1 values.
                    val contractSummeryHeaderItem =
                        ContractSummaryHeaderDomain(
                            it.contractSummeryHeader?.fundProviderCode ?: -1,
                            it.contractSummeryHeader?.debt ?: -1,
                            it.contractSummeryHeader?.installmentCount ?: -1,
                            it.contractSummeryHeader?.balance ?: -1
                        )

                    // Missing message text becomes empty, and each missing color falls back to
                    // #000000, so no null color reaches the domain model.
                    val contractSummaryMessageItem = ContractSummaryMessageDomain(
                        it.contractSummaryMessage?.message ?: "",
                        it.contractSummaryMessage?.messageColor ?: "#000000",
                        it.contractSummaryMessage?.bgColor ?: "#000000",
                        it.contractSummaryMessage?.borderColor ?: "#000000"
                    )

                    // Missing contract types and pay statuses are passed to typeOf and statusOf as
                    // -1, and most amounts default to -1, while net and penalty amounts default to
                    // 0. The image becomes imageUrl plus imageId only when the id is non-empty, so
                    // id "42" yields imageUrl followed by "42". A null contract or installment
                    // list becomes an empty list.
                    val contractSummariesListItem =
                        it.contractSummaries?.map { listItem ->
                            ContractSummariesItemDomain(

                                listItem.trackingCode ?: "",
                                ContractTypeDomain.typeOf(listItem.contractType ?: -1),
                                listItem.debt ?: -1,
                                listItem.credit ?: -1,
                                listItem.installmentCount ?: -1,
                                ContractBadgeDomain(
                                    listItem.badge?.text ?: "",
                                    listItem.badge?.color ?: ""
                                ),
                                if (listItem.imageId.isNullOrEmpty()) "" else imageUrl + listItem.imageId,
                                listItem.installments?.map { installmentsItem ->
                                    ContractInstallmentDomain(
                                        installmentsItem.amount ?: -1,
                                        installmentsItem.date ?: -1,
                                        installmentsItem.number ?: -1,
                                        installmentsItem.title ?: "",
                                        ContractBadgeDomain(
                                            installmentsItem.badge?.text ?: "",
                                            installmentsItem.badge?.color ?: ""
                                        ),
                                        InstallmentPayStatusDomain.statusOf(installmentsItem.payStatus ?: -1),
                                        installmentsItem.trackingCode ?: "",
                                        installmentsItem.netAmount ?: 0,
                                        installmentsItem.penaltyAmount ?: 0,
                                    )
                                } ?: emptyList()
                            )
                        } ?: emptyList()

                    // Each optional item gets baseUrl prepended to its payload; missing action
                    // types and titles become empty, and a null list becomes an empty list.
                    val optionalItemList = it.optionalItems?.map { listItem ->
                        ResponseOptioalItemsDomain(
                            listItem.actionType ?: "",baseUrl+listItem.payload, listItem.title ?: ""
                        )
                    } ?: emptyList()

                    // The arguments are positional, so their order must follow the constructor:
                    // result, header, message, contracts, then optional items.
                    ResponseInstallmentContractsDomain(
                        resultItem,
                        contractSummeryHeaderItem,
                        contractSummaryMessageItem,
                        contractSummariesListItem,
                        optionalItemList

                    )
                }.toObservable()
            }, useCasePinResultStream = useCasePinResultStream
        )



    }
}
