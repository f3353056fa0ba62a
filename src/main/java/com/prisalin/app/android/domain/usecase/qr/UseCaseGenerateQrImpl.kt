package com.prisalin.app.android.domain.usecase.qr

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.datasource.model.qr.QrGenerateBody
import com.prisalin.app.android.domain.model.qr.GenerateQrRequest
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream
import io.reactivex.Observable
import retrofit2.HttpException
import java.io.InputStream

class UseCaseGenerateQrImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: UseCasePinResultStream) : GenerateQrUseCase() {
    /**
     * Fails with the response's HttpException when it carries no body, which Retrofit gives for
     * non-2xx statuses; the stream is left unread here.
     */
    override fun execute(parameter: GenerateQrRequest): Observable<InputStream?> = TaskPinImpl({
        // Only module and qrInfo from the request are sent.
        apiDigiPay.generateQr(QrGenerateBody(
                module = parameter.module,
                qrInfo = parameter.qrInfo
        )).z()
    }, useCasePinResultStream).P0().c0 { it.body()?.byteStream() ?: throw HttpException(it) }
}
