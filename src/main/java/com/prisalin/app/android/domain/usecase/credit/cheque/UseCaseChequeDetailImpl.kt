package com.prisalin.app.android.domain.usecase.credit.cheque

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.cheque.detail.ResponseChequeDetail
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.cheque.ChequeTypeEnumDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.ChequeDocumentStatusDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.DocumentDtoDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.DocumentOptionEnumDomain
import com.prisalin.app.android.domain.model.credit.cheque.detail.ResponseChequeDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import hi.UseCaseChequeDetail
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseChequeDetailImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val imageCreditUrl: String,
    private val baseUrl: String,
    private val useCasePinResultStream: PinResultStream
) : UseCaseChequeDetail() {
    /**
     * parameter.first and parameter.second go to chequeDetail in that order. The call is written
     * inside invoke, so it runs only when that function is invoked, not when execute itself
     * returns.
     */
    override fun execute(parameter: Pair<Int, String>): Observable<ResponseChequeDetailDomain> {
        return TaskPinImpl(object : () -> Observable<ResponseChequeDetailDomain> {
            // Every nullable field gets a fixed default, so the domain model never holds null.
            // Strings become empty, dates and amounts become 0, maxUploadSize becomes 5 and
            // relative becomes an empty map. A missing result becomes ResultDomain("", "", 100),
            // while a present one goes through ResultMapper.
            private fun toDomain(detail: ResponseChequeDetail): ResponseChequeDetailDomain {
                // guideUrl gets baseUrl and a slash in front only when it is non-empty: with
                // baseUrl "B", a guide of "g" becomes "B/g", while null or "" both give "".
                // imageId and docId are prefixed with imageUrl and imageCreditUrl with no
                // separator, so the prefix "P" and the id "7" give "P7". A null document list
                // becomes an empty list. Missing enum codes are passed as 0 to chequeTypeOf,
                // optionOf and statusOf.
                return ResponseChequeDetailDomain(
                    result = detail.result?.let {
                        ResultMapper.toResultDomain(
                            it
                        )
                    } ?: ResultDomain("", "", 100),
                    date = detail.date ?: 0L,
                    iban = detail.iban ?: "",
                    amount = detail.amount ?: 0L,
                    ownerName = detail.ownerName ?: "",
                    bankName = detail.bankName ?: "",
                    bankCode = detail.bankCode ?: "",
                    guideUrl = detail.guideUrl?.takeIf { it.isNotEmpty() }?.let { "$baseUrl/$it" }
                        ?: "",
                    type = ChequeTypeEnumDomain.chequeTypeOf(detail.type ?: 0),
                    documents = detail.documents?.map { documentDto ->
                        DocumentDtoDomain(
                            title = documentDto.title ?: "",
                            tag = documentDto.tag ?: 0,
                            option = DocumentOptionEnumDomain.optionOf(documentDto.option ?: 0),
                            imageId = documentDto.imageId?.takeIf { it.isNotEmpty() }
                                ?.let { "$imageUrl$it" } ?: "",
                            docId = documentDto.docId?.takeIf { it.isNotEmpty() }
                                ?.let { "$imageCreditUrl$it" } ?: "",
                            description = documentDto.description ?: "",
                            status = ChequeDocumentStatusDomain.statusOf(documentDto.status ?: 0)
                        )
                    }
                        ?: listOf(),
                    chequeId = detail.chequeId ?: "",
                    maxUploadSize = detail.maxUploadSize ?: 5,
                    nationalCode = detail.nationalCode ?: "",
                    relative = detail.relative ?: mapOf(),
                    ownerRelative = detail.ownerRelative ?: 0,
                    ownerBirthCertificate = detail.ownerBirthCertificate ?: "",
                    ownerBirthDate = detail.ownerBirthDate ?: 0L,
                    ownerCellNumber = detail.ownerCellNumber ?: ""
                )
            }

            override fun invoke(): Observable<ResponseChequeDetailDomain> {
                return apiDigiPay.chequeDetail(
                    parameter.first,
                    parameter.second
                ).map { toDomain(it) }.toObservable()
            }

        }, useCasePinResultStream)
    }
}
