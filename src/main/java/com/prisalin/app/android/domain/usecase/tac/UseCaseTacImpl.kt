/*
 * Sends the app's client info, version and person details to the TAC endpoint and converts the
 * reply into TacResultDomain. execute copies AppInfo into a TacRequest and hands the API call,
 * together with the pin result stream, to a TaskPinImpl. The mapping lambda then builds the domain
 * object, filling in fixed defaults wherever the reply carries no data. Between calls the class
 * keeps no state beyond its two injected dependencies.
 */
package com.prisalin.app.android.domain.usecase.tac

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datasource.model.TacPersonInfo
import com.prisalin.app.android.datasource.model.tac.TacRequest
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.account.AccountDetailDomain
import com.prisalin.app.android.domain.model.account.AccountDomain
import com.prisalin.app.android.domain.model.card.limit.CardLimitsDomain
import com.prisalin.app.android.domain.model.tac.AppInfo
import com.prisalin.app.android.domain.model.tac.TacFlagsDomain
import com.prisalin.app.android.domain.model.tac.TacInfoDomain
import com.prisalin.app.android.domain.model.tac.TacResultDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream
import io.reactivex.Observable

class UseCaseTacImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: UseCasePinResultStream) : UseCaseTac() {
    override fun execute(parameter: AppInfo): Observable<TacResultDomain> = TaskPinImpl({
        // clientInfo and version pass through unchanged; only personInfo is converted, into the
        // datasource TacPersonInfo type.
        apiDigiPay.tac(TacRequest(
                clientInfo = parameter.clientInfo,
                version = parameter.version,
                personInfo = with(parameter.personInfo) {
                    // Inside with, the bare names read parameter.personInfo's properties, and the
                    // named arguments keep this copy independent of TacPersonInfo's parameter
                    // order.
                    TacPersonInfo(
                            firstName = firstName,
                            lastName = lastName,
                            nationalCode = nationalCode,
                            birthDate = birthDate,
                            fatherName = fatherName,
                            sex = sex,
                            cellNumber = cellNumber,
                            address = address
                    )
                }
        )).z()
    }, useCasePinResultStream).c0 {
        // Arguments are positional, so each must stay in step with the constructors of
        // TacResultDomain and its nested types. ResultDomain is built even when the reply has no
        // result, and its fields are then null. Of the card limits, only available daily and
        // monthly come from the reply, defaulting to 0; the rest are fixed at 0, empty or null.
        // Profile values stay null when absent, except status and imageId, which fall back to an
        // empty string. The trouble flags cardExpired, cardLost and isRegistered default to false,
        // while the card and deposit transaction flags stay nullable.
        TacResultDomain(
                it.title,
                it.description,
                ResultDomain(
                        it.result?.title,
                        it.result?.message,
                        it.result?.status
                ),
                CardLimitsDomain(
                        null,
                        it.cardLimits?.availableDaily ?: 0,
                        it.cardLimits?.availableMonthly ?: 0,
                        0,
                        0,
                        0,
                        0,
                        emptyList(),
                        null,
                        null
                ),
                it.enabled,
                it.activated,
                it.notification,
                TacInfoDomain(
                        null,
                        AccountDomain(
                                it.profile?.userId,
                                it.profile?.cellNumber,
                                it.profile?.verified,
                                AccountDetailDomain(it.profile?.imageId, null),
                                it.profile?.level,
                                it.profile?.name,
                                it.profile?.surname,
                                it.profile?.active,
                                it.profile?.status ?: "",
                                it.profile?.detail?.value,
                                it.profile?.imageId ?: "",
                                null,
                                null,
                                null
                        )
                ),
                it.cif,
                it.url,
                TacFlagsDomain(
                        flagCardExpired = it.troubleFlags?.cardExpired ?: false,
                        flagCardLostTransaction = it.troubleFlags?.cardLost ?: false,
                        flagCardTransaction = it.troubleFlags?.cardTransaction,
                        flagDepositTransaction = it.troubleFlags?.depositTransaction,
                        isRegistered = it.troubleFlags?.isRegistered ?: false
                ),
                it.migrate
        )
    }
}
