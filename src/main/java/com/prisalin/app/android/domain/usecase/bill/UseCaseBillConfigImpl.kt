/*
 * Fetches the bill configuration through ApiDigiPay.billConfig inside TaskPinImpl with the pin
 * result stream, then maps each response to ResponseBillConfigDomain. Nullable network fields are
 * replaced with defaults as each config item is copied. Missing lists become empty lists and
 * missing strings become empty strings. A missing active flag becomes false. Image ids are turned
 * into full addresses by prefixing the injected imageUrl.
 */
package com.prisalin.app.android.domain.usecase.bill

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.bill.config.BillConfigItemDomain
import com.prisalin.app.android.domain.model.bill.config.BillPayMethod
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.config.ResponseBillConfigBadgeDomain
import com.prisalin.app.android.domain.model.bill.config.ResponseBillConfigDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

internal class UseCaseBillConfigImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : UseCaseBillConfig() {

    /**
     * parameter may be null and is passed unchanged to billConfig.
     */
    override fun execute(parameter: String?): io.reactivex.Observable<ResponseBillConfigDomain> {
        return TaskPinImpl({
            apiDigiPay.billConfig(parameter)
                .toObservable()
        }, useCasePinResultStream).execute()
                .map {
                    ResponseBillConfigDomain(
                        it.configs?.map { configsItem ->
                            BillConfigItemDomain(
                                imageId = configsItem.imageId?.run {
                                    // An empty id gives null rather than the bare prefix. An id of
                                    // 7 gives imageUrl followed by 7.
                                    if (isEmpty())
                                        null
                                    else
                                        imageUrl + this
                                },
                                title = configsItem.title ?: "",
                                type = BillType.billOf(configsItem.type ?: -1),
                                inquiryMethods = configsItem.inquiryMethods?.map {
                                    // Each inquiry method is converted with toInt before lookup. A
                                    // missing list yields no methods.
                                    BillPayMethod.payMethodOf(it.toInt())
                                } ?: emptyList(),
                                pageTitle = configsItem.pageTitle ?: "",
                                badgeTitle = configsItem.badgeTitle,
                                null,
                                badge = ResponseBillConfigBadgeDomain(
                                    value = configsItem.badge?.value ?: "",
                                    textColor = configsItem.badge?.textColor ?: "",
                                    backgroundColor = configsItem.badge?.backgroundColor ?: "",
                                    borderColor = configsItem.badge?.borderColor ?: "",
                                    message = configsItem.badge?.message ?: ""
                                ),
                                available = configsItem.active ?: false
                            )
                        } ?: emptyList()
                    )
                }
    }
}
