/*
 * Uploads a file as a profile image. The file's bytes go into a RequestBodyFileUpload, and the
 * fileUpload call runs inside TaskPinImpl with the pin result stream. Each response is then
 * converted to ResponseFileUploadDomain by one shared mapper.
 */
package com.prisalin.app.android.domain.usecase

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.datanetwork.model.setting.RequestBodyFileUpload
import com.prisalin.app.android.datanetwork.model.setting.ResponseFileUpload
import com.prisalin.app.android.domain.model.setting.ResponseFileUploadDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.profile.image.UseCaseProfileImageUpload
import io.reactivex.functions.Function
import java.io.File

internal class UseCaseProfileImageUploadImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream
) : UseCaseProfileImageUpload() {

    override fun execute(parameter: File): io.reactivex.Observable<ResponseFileUploadDomain> {
        return TaskPinImpl({
            // readBytes loads the whole file into memory inside the lambda, so an I/O failure is
            // thrown from the lambda itself.
            apiDigiPay.fileUpload(RequestBodyFileUpload(parameter.readBytes()))
                .toObservable()
        }, useCasePinResultStream).execute()
                .map(ResponseMapper.instance)
    }

    private class ResponseMapper : Function<ResponseFileUpload, ResponseFileUploadDomain> {
        companion object {
            /**
             * One instance is reused because the mapper holds no state.
             */
            val instance = ResponseMapper()
        }

        /**
         * A missing result gives a null resultDomain. A null fileId throws NullPointerException
         * inside map, which ends the stream with an error.
         */
        override fun apply(t: ResponseFileUpload): ResponseFileUploadDomain = ResponseFileUploadDomain(
                resultDomain = t.result?.run {
                    ResultMapper.toDomain(this)
                },
                id = t.fileId!!
        )
    }
}
