package com.prisalin.app.android.domain.usecase.internet.pakage.config

import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.UseCaseInternetPackageInfo
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfo
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.internet.pakage.config.ResponseInternetPackageInfoDomain
import com.prisalin.app.android.domain.model.topUp.OperatorBasedFeature
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable

class UseCaseInternetPackageInfoImpl(
        private val apiDigiPay: ApiDigiPay,
        private val useCasePinResultStream: PinResultStream) : UseCaseInternetPackageInfo() {
    override fun execute(parameter: OperatorEnum): Observable<ResponseInternetPackageInfoDomain> {
        // The operator's code and the INTERNET feature type are the two arguments, and the lambda
        // defers the call until TaskPinImpl runs it.
        return TaskPinImpl<ResponseTopUpInfo>({ apiDigiPay.topUpInfo(parameter.code, OperatorBasedFeature.INTERNET.type).toObservable() }, useCasePinResultStream).execute().map { it.toDomain() }
    }

    /**
     * A response without result throws at the first !!, and map turns that into a stream error.
     */
    private fun ResponseTopUpInfo.toDomain(): ResponseInternetPackageInfoDomain {
        return ResponseInternetPackageInfoDomain(
                result = ResultDomain(
                        title = result!!.title,
                        message = result!!.message,
                        status = result!!.status
                )
        )

    }
}
