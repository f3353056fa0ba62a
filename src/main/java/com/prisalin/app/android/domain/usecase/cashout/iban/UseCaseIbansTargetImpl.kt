/*
 * Loads the target IBANs for the given parameter string and turns them into CashoutIbans. The
 * ibansTarget call runs through TaskPinImpl with the PIN result stream, and the inline Function
 * maps each response, prefixing icon paths with the imageUrl supplied at construction.
 */
package com.prisalin.app.android.domain.usecase.cashout.iban

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.data.model.cashout.IbansResponse
import com.prisalin.app.android.domain.model.cashout.CashoutIban
import com.prisalin.app.android.domain.model.cashout.CashoutIbans
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.Observable
import io.reactivex.functions.Function

class UseCaseIbansTargetImpl(
    apiDigiPay: ApiDigiPay,
    imageUrl: String,
    useCasePinResultStream: PinResultStream
) : UseCaseIbansTarget() {

    private val api = apiDigiPay
    /**
     * Joined to icon paths by plain string concatenation, so no separator is added between the two
     * parts.
     */
    private val imageUrl = imageUrl
    private val pinResultStream = useCasePinResultStream

    override fun execute(parameter: String): Observable<CashoutIbans> {

        return TaskPinImpl(
            {
                api.ibansTarget(parameter).toObservable()
            },
            pinResultStream
        ).execute().map(object : Function<IbansResponse, CashoutIbans> {
            override fun apply(input: IbansResponse): CashoutIbans {
                return CashoutIbans(
                    ibanList = input.ibans()?.map {
                        CashoutIban(
                            alertNeeded = it!!.alertNeeded()!!,
                            // icon paths are relative to the image base URL
                            iconUrl = it.icon()?.let { url -> imageUrl + url },
                            title = it.title(),
                            accountTypeNumber = it.accountTypeNumber()!!.map { index ->
                                index!!
                            },
                            name = it.name()!!,
                            subTitle = it.subTitle(),
                            iban = it.iban()!!,
                            backgroundColor = it.backgroundColor()!!,
                            id = it.id()!!,
                            bgImage = it.bgImage()
                        )
                    } ?: emptyList()
                )
            }
        })
    }
}
