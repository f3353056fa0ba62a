/*
 * Fetches the province list from ApiDigiPay, converts the network response into domain models and
 * returns the stream through TaskPinImpl together with the injected PinResultStream. The request
 * is handed to TaskPinImpl as a lambda rather than as an already built stream, and the mapping
 * runs inside that lambda, so callers only ever receive ResponseProvinceDomain values.
 */
package com.prisalin.app.android.domain.usecase.provinces

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.provinces.ResponseProvince
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.provinces.CityDomain
import com.prisalin.app.android.domain.model.provinces.ProvincesDomain
import com.prisalin.app.android.domain.model.provinces.ResponseProvinceDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import hj.UseCaseProvinces
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.toDomain as toResultDomain

class UseCaseProvincesImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseProvinces() {
    override fun execute(parameter: Unit): Observable<ResponseProvinceDomain> {
        return TaskPinImpl(
            {
                // The API result is mapped item by item and then turned from its single-value form
                // into an Observable, which is the type TaskPinImpl's lambda returns here.
                apiDigiPay.provinces()
                    .map { it.toDomain() }
                    .toObservable()

            },
            useCasePinResultStream
        )
    }

    /**
     * Replaces each null in the network model with a default: a missing result becomes
     * ResultDomain("", "", 100), a missing uuid or name becomes an empty string, and a missing
     * province or city list becomes an empty list.
     */
    private fun ResponseProvince.toDomain(): ResponseProvinceDomain {
        return ResponseProvinceDomain(
            result = result?.toResultDomain() ?: ResultDomain("", "", 100),
            provinces = provinces?.map { province ->
                ProvincesDomain(
                    uuid = province.uuid ?: "",
                    name = province.name ?: "",
                    cities = province.cities?.map { city ->
                        CityDomain(
                            uuid = city.uuid ?: "",
                            name = city.name ?: ""
                        )
                    } ?: emptyList()
                )
            } ?: emptyList()

        )
    }
}
