/*
 * Finds the mobile operator for a phone number by running ApiDigiPay.phoneOperator inside a
 * TaskPinImpl that also gets the shared PinResultStream, then turns the response into an
 * OperatorEnum. Because substring(0, 4) runs inside the lambda, input shorter than four characters
 * throws when the task runs it.
 */
package com.prisalin.app.android.domain.usecase.topUp

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.topUp.ResponseOperator
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.task.TaskPinImpl
import usecase.UseCaseByPhonePrefix
import com.prisalin.app.android.api.ApiDigiPay

/**
 * Holds no state of its own beyond the API and the PinResultStream handed to each task.
 */
class UseCaseGetOperatorByPhonePrefixImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
) :
    UseCaseByPhonePrefix() {
    // The operator is looked up by the first four digits of the phone number.
    override fun execute(parameter: String) =
        TaskPinImpl(
            { apiDigiPay.phoneOperator(parameter.substring(0, 4)).toObservable() },
            useCasePinResultStream
        ).execute().map { it.toOperatorEnum() }

    /**
     * valueOf needs the returned name to match an OperatorEnum constant exactly, or it throws
     * IllegalArgumentException; a null dto or name throws NullPointerException.
     */
    private fun ResponseOperator.toOperatorEnum(): OperatorEnum = OperatorEnum.valueOf(topUpOperatorDto!!.name!!)
}
