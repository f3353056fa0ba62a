/*
 * Loads festival details through TaskPinImpl and the shared PinResultStream, then maps the
 * response to a domain model. Relative image paths become full ones by prefixing the injected
 * imageUrl.
 */
package com.prisalin.app.android.domain.usecase.festival

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.data.mapper.toDomain
import com.prisalin.app.android.mapper.domain.toDomain
import com.prisalin.app.android.datanetwork.model.festival.ResponseFestivalDetail
import com.prisalin.app.android.domain.model.festival.ResponseFestivalDetailDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.functions.Function
import io.reactivex.Observable

class UseCaseFestivalDetailImpl(private val apiDigiPay: ApiDigiPay, private val imageUrl: String, private val useCasePinResultStream: PinResultStream) : FestivalDetailUseCase() {

    override fun execute(parameter: Unit): Observable<ResponseFestivalDetailDomain?> =
            TaskPinImpl({ apiDigiPay.festivalDetail().y() }, useCasePinResultStream).J0()
                    .Z(object : Function<ResponseFestivalDetail, ResponseFestivalDetailDomain> {
                        // The header and footer paths are joined to imageUrl by plain
                        // concatenation with no separator added, so imageUrl must already end the
                        // way the paths expect. For example, "img/" and "a.png" give "img/a.png".
                        override fun apply(it: ResponseFestivalDetail): ResponseFestivalDetailDomain =
                                ResponseFestivalDetailDomain(
                                        result = it.result?.let { it.toDomain() },
                                        headerImg = "$imageUrl${it.headerImg}",
                                        description = it.description,
                                        footerImg = "$imageUrl${it.footerImg}",
                                        items = it.items?.map {
                                            // Items receive the same imageUrl, so their images
                                            // resolve against the same base. A null items list
                                            // stays null rather than becoming empty.
                                            it.toDomain(imageUrl)
                                        }
                                )
                    })

}
