/*
 * Inquires about a bill by building a RequestBill from the domain request and sending it to
 * validateBill through TaskPinImpl with the pin result stream. The response's bill infos are then
 * mapped one by one into domain terms. Missing numbers become 0 and missing strings become "",
 * except for the fields that are passed through as nullable.
 */
package com.prisalin.app.android.domain.usecase.bill

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datanetwork.model.bill.RequestBill
import com.prisalin.app.android.datanetwork.model.bill.ResponseBillInquiry
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.bill.ResponseBillInquieyDomain
import com.prisalin.app.android.domain.model.bill.mobile.BillAlarmBoxDomain
import com.prisalin.app.android.domain.model.bill.mobile.BillWarningDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermType
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.BillValidateUseCase
import io.reactivex.Observable

class UseCaseBillValidateImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : BillValidateUseCase() {

    /**
     * The phone number on every term comes from the request's inquiryId, not from the response, so
     * all terms share it. A null inquiryId gives "".
     */
    private fun toInquiryDomain(
        parameter: RequestBillDomain,
        response: ResponseBillInquiry
    ): ResponseBillInquieyDomain {
        return ResponseBillInquieyDomain(
            infos = response.billInfos.map {
                // A non-null imageId is prefixed with imageUrl, so "x" becomes imageUrl + "x". An
                // empty imageId is still prefixed, and a null one stays null. A missing termType
                // is looked up as -1.
                TermDomain(
                    amount = it.amount ?: 0,
                    imageId = it.imageId?.let { imageId -> imageUrl + imageId },
                    colorRange = it.colorRange ?: emptyList(),
                    feeCharge = it.feeCharge ?: 0,
                    billId = it.billId ?: "",
                    name = it.name ?: "",
                    termType = TermType.termTypeOf(it.termType ?: -1),
                    trackingCode = it.trackingCode,
                    payId = it.payId ?: "",
                    type = it.type ?: 0,
                    creationDate = it.creationDate,
                    expirationDate = it.expirationDate,
                    phoneNumber = parameter.inquiryId ?: "",
                    billType = it.billType,
                    billWarningDomain = it.hintDtoRemote.run {
                        // A warning object is always created, even when hintDtoRemote is null, and
                        // its title and description are then null.
                        BillWarningDomain(
                            title = this?.title,
                            description = this?.description
                        )
                    },
                    billAlarmBoxDomain = it.remarkDtoRemote.run {
                        // An alarm box is likewise always created. The remark's text fills
                        // description, and each field is null when remarkDtoRemote is null.
                        BillAlarmBoxDomain(
                            ImageId = this?.imageId,
                            backgroundColor = this?.backgroundColor,
                            borderColor = this?.borderColor,
                            description = this?.text
                        )
                    }
                )
            }
        )
    }

    /**
     * The enum fields are unwrapped to their raw payMethod and type values, and a null enum sends
     * null.
     */
    override fun execute(parameter: RequestBillDomain): Observable<ResponseBillInquieyDomain> {
        return TaskPinImpl(
            task = {
                apiDigiPay.validateBill(
                    RequestBill(
                        billId = parameter.billId,
                        payId = parameter.payId,
                        inquiryId = parameter.inquiryId,
                        payMethod = parameter.payMethod?.payMethod,
                        type = parameter.type?.type
                    )
                ).toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute().map { toInquiryDomain(parameter, it) }
    }
}
