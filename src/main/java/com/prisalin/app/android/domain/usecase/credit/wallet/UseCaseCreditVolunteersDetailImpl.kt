/*
 * Fetches the credit volunteer's details and reduces them to a cell number plus national code and
 * birth date fields, each holding a value and an editable flag. Unlike the other wrappers, the
 * Observable from TaskPinImpl.execute() is mapped afterwards, so the conversion runs on whatever
 * the pinned task emits.
 */
package com.prisalin.app.android.domain.usecase.credit.wallet

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.credit.wallet.CreditFieldDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditVolunteersDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import wi.UseCaseCreditVolunteersDetail
import com.prisalin.app.android.domain.usecase.PinResultStream
import kotlin.Unit

class UseCaseCreditVolunteersDetailImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : UseCaseCreditVolunteersDetail() {

    override fun execute(parameter: Unit) =
            TaskPinImpl({
                apiDigiPay.getCreditVolunteersDetail().toObservable()
            }, useCasePinResultStream)
                    .execute()
                    .map { remote ->
                        val nationalCodeField = remote.fields?.firstOrNull { it.name == "nationalCode" }
                        // Fields are matched by exact name and the first match wins. A null fields
                        // list or an absent name leaves that field null. A null cellNumber becomes
                        // an empty string.
                        val birthDateField = remote.fields?.firstOrNull { it.name == "birthDate" }
                        // Missing fields fall back to an empty, editable value
                        ResponseCreditVolunteersDetailDomain(
                                cellNumber = remote.cellNumber
                                        .orEmpty(),
                                nationalCode = CreditFieldDomain(
                                        value = nationalCodeField?.value.orEmpty(),
                                        editable = nationalCodeField?.editable ?: true
                                ),
                                birthDate = CreditFieldDomain(
                                        value = birthDateField?.value.orEmpty(),
                                        editable = birthDateField?.editable ?: true
                                )
                        )
                    }
}
