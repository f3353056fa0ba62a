package com.prisalin.app.android.domain.usecase.internet.pakage.config

import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.UseCaseGetConfigInternetPackage
import com.prisalin.app.android.datanetwork.model.internet.pakage.config.ResponseGetConfigInternetPackage
import com.prisalin.app.android.domain.model.internet.pakage.config.ResponseGetConfigInternetPackageDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import kotlin.Unit
import io.reactivex.Observable

class UseCaseGetConfigInternetPackageImpl(
        private val apiDigiPay: ApiDigiPay,
        private val imageUrl: String,
        private val useCasePinResultStream: PinResultStream) : UseCaseGetConfigInternetPackage() {
    override fun execute(parameter: Unit): Observable<ResponseGetConfigInternetPackageDomain> {
        // The call sits in a lambda, so the request is built only when TaskPinImpl invokes it.
        return TaskPinImpl<ResponseGetConfigInternetPackage>({ apiDigiPay.getConfigInternetPackage().toObservable() }, useCasePinResultStream).execute().map { it.toDomain() }
    }

    /**
     * Returns null when landingConfig is absent, and RxJava's map does not accept a null result,
     * so that case reaches subscribers as an error. The same happens when any campaignInfo or
     * tacInfo field hit by !! is missing. A null bannerId gives the bare imageUrl: with a base of
     * "base/" and no id, bannerId is "base/".
     */
    private fun ResponseGetConfigInternetPackage.toDomain(): ResponseGetConfigInternetPackageDomain? {
        return landingConfig?.let {
            ResponseGetConfigInternetPackageDomain(
                    bannerId = "$imageUrl${it.bannerId ?: ""}",
                    campaignInfo = ResponseGetConfigInternetPackageDomain.CampaignInfo(
                            isEnable = it.campaignInfo?.isEnable!!,
                            title = it.campaignInfo?.title!!,
                            type = it.campaignInfo?.type!!
                    ),
                    description = ResponseGetConfigInternetPackageDomain.Description(
                            keywords = it.description?.keywords,
                            note = it.description?.note
                    ),
                    tacInfo = ResponseGetConfigInternetPackageDomain.TacInfo(
                            isEnable = it.tacInfo?.isEnable!!,
                            title = it.tacInfo?.title!!,
                            url = it.tacInfo?.url!!
                    ),
                    title = it.title
            )
        }
    }
}
