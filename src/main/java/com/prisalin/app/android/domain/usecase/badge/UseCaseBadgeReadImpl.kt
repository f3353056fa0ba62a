/*
 * Sends the given string to ApiDigiPay.readBadge through a TaskPinImpl built with the shared
 * UseCasePinResultStream. It then maps each network reply to ResponseInAppMessageReadDomain,
 * keeping only the result.
 */
package com.prisalin.app.android.domain.usecase.badge

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.mapping.result.toResultDomain
import com.prisalin.app.android.datanetwork.model.inapp.ResponseInAppMessageRead
import com.prisalin.app.android.domain.model.inapp.ResponseInAppMessageReadDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream
import io.reactivex.Observable
import io.reactivex.functions.Function

class UseCaseBadgeReadImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: UseCasePinResultStream) : UseCaseBadgeRead() {

    override fun execute(parameter: String): Observable<ResponseInAppMessageReadDomain> {
        // The call sits in a lambda, so apiDigiPay.readBadge runs only when TaskPinImpl invokes
        // it.
        return TaskPinImpl({
            apiDigiPay.readBadge(parameter).toObservable()
        }, useCasePinResultStream).execute().map(ReadResultMapper.instance)
    }

    private class ReadResultMapper private constructor() : Function<ResponseInAppMessageRead, ResponseInAppMessageReadDomain> {
        @Throws(Exception::class)
        override fun apply(it: ResponseInAppMessageRead): ResponseInAppMessageReadDomain {
            // Only the result field is carried over, and a null result gives a domain object whose
            // result is null.
            return ResponseInAppMessageReadDomain(it.result?.toResultDomain())
        }

        companion object {
            /**
             * The mapper holds no state, so this single instance is reused for every reply.
             */
            val instance = ReadResultMapper()
        }
    }
}
