/*
 * Uploads one credit document file through ApiDigiPay as a multipart request and turns the reply
 * into a domain object. The file part is built inside the task lambda, which execute hands to
 * TaskPinImpl with useCasePinResultStream. uploadFileName, imageUrl and mediaType are set once at
 * construction and used by every upload.
 */
package com.prisalin.app.android.domain.usecase.credit.upload

import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.datanetwork.model.credit.upload.ResponseCreditUploadDoc
import com.prisalin.app.android.domain.model.credit.upload.RequestCreditUploadDocDomain
import com.prisalin.app.android.domain.model.credit.upload.ResponseCreditUploadDocDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import creditupload.UseCaseCreditUploadDocs
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseCreditUploadDocsImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
    private val uploadFileName: String,
    private val imageUrl: String,
    private val mediaType: MediaType
) : UseCaseCreditUploadDocs() {

    override fun execute(parameter: RequestCreditUploadDocDomain): Observable<ResponseCreditUploadDocDomain> {
        return TaskPinImpl<ResponseCreditUploadDocDomain>(
            task = {
                val body: MultipartBody.Part = MultipartBody.Part.createFormData(
                    uploadFileName,
                    parameter.file.name,
                    RequestBody.create(mediaType, parameter.file)
                )
                apiDigiPay.uploadCreditDoc(
                    file = body,
                    fundProviderCode = parameter.fundProviderCodeDomain.toString(),
                    creditId = parameter.creditId,
                    fieldName = parameter.stepTag.toString()
                ).map { mapUploadDocResponse(it) }.toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        )
    }

    /**
     * Unlike the other mappers here, missing values stay null. result is mapped only when present,
     * and imageId becomes imageUrl followed by the id, so "img/" and "42" give "img/42".
     */
    private fun mapUploadDocResponse(it: ResponseCreditUploadDoc): ResponseCreditUploadDocDomain =
        ResponseCreditUploadDocDomain(
            result = it.result?.let { ResultMapper.toDomain(it) },
            imageId = it.imageId?.let { id -> imageUrl + id }
        )
}
