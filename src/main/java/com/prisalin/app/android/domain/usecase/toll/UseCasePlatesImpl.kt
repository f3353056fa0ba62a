package com.prisalin.app.android.domain.usecase.toll

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.toll.ResponsePlateItemCongestionRemote
import com.prisalin.app.android.domain.model.congestion.plates.ResponsePlateItemCongestionDomain
import com.prisalin.app.android.domain.model.toll.ResponseCongestionVehicleDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import plate.UseCasePlates
import com.prisalin.app.android.api.ApiDigiPay
import io.reactivex.Observable

class UseCasePlatesImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCasePlates() {
    companion object {
        /**
         * Returns null rather than an empty list when the response has no plates list. Missing
         * plate numbers become "". A null vehicleDetail throws, while inside it a missing title
         * becomes "" and a missing code becomes 0.
         */
        private fun toDomain(it: ResponsePlateItemCongestionRemote): List<ResponsePlateItemCongestionDomain>? {

            return it.plates?.map {
                ResponsePlateItemCongestionDomain(
                    plainPlateNo = it.plainPlateNo ?: "",
                    plateNo = it.plateNo ?: "",
                    vehicleDetail = ResponseCongestionVehicleDetailDomain(
                        title = it.vehicleDetail!!.title ?: "",
                        code = it.vehicleDetail!!.code ?: 0
                    )
                )
            }
        }
    }

    override fun execute(parameter: Unit): Observable<List<ResponsePlateItemCongestionDomain>?> {

        return TaskPinImpl(
            task = {
                apiDigiPay.plates().toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        ).execute().map {
            toDomain(it)
        }
    }
}
