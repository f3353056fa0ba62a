/*
 * Creates a top-up order. It copies a TopUpCreateDomain into a RequestBodyTopUp, sends it with
 * createTopUp inside a TaskPinImpl that shares the PinResultStream, and maps the
 * ResponseTopUpCreated to ResponseTopUpCreateDomain with the result, ticket and fallback URL.
 */
package com.prisalin.app.android.domain.usecase.topUp

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.topUp.ChargePackage
import com.prisalin.app.android.datanetwork.model.topUp.RequestBodyTopUp
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpCreated
import com.prisalin.app.android.domain.model.topUp.ResponseTopUpCreateDomain
import com.prisalin.app.android.domain.model.topUp.ResultDomain
import com.prisalin.app.android.domain.model.topUp.TopUpCreateDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import usecase.UseCaseTopUpCreate
import com.prisalin.app.android.api.ApiDigiPay

/**
 * api and the PinResultStream are the only state, and each execute call hands both to a new task.
 */
class UseCaseTopUpCreateImpl(
    private val api: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
) :
    UseCaseTopUpCreate() {
    /**
     * Each field is copied over unchanged, except amount, which is wrapped in a ChargePackage to
     * match the request shape.
     */
    override fun execute(parameter: TopUpCreateDomain) =
        TaskPinImpl(
            {
                // The request body is built inside the lambda, so it is created each time
                // TaskPinImpl calls it rather than when execute is called.
                api.createTopUp(
                    RequestBodyTopUp(
                        chargeType = parameter.chargeType,
                        chargePackage = ChargePackage(amount = parameter.amount),
                        operatorId = parameter.operatorId,
                        targetedCellNumber = parameter.targetedCellNumber,
                        cellNumberType = parameter.cellNumberType
                    )
                ).toObservable()
            },
            useCasePinResultStream
        ).execute().map { it.toTopUpCreateDomain() }

    /**
     * A null result gives a ResultDomain whose title, message and status are all null; status is
     * passed by position as the third argument. A null ticket throws NullPointerException, and
     * fallbackUrl is passed through as it is, even when null.
     */
    private fun ResponseTopUpCreated.toTopUpCreateDomain(): ResponseTopUpCreateDomain = ResponseTopUpCreateDomain(
        result = ResultDomain(
            title = result?.title, message = result?.message, result?.status
        ),
        ticket = this.ticket!!,
        fallbackUrl = fallbackUrl
    )
}
