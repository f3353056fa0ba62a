/*
 * Fetches the credit activation state and its steps for the given pair, running the API call
 * through TaskPinImpl with the pin result stream and mapping the response inside the task lambda.
 * The three base URLs given to the constructor turn relative image, thumbnail and link values into
 * full addresses, both here and in the imported step mapper.
 */
package com.prisalin.app.android.domain.usecase.credit.activation

import com.prisalin.app.android.domain.usecase.PinResultStream

import com.prisalin.app.android.datanetwork.model.credit.activation.ResponseCreditActivation
import com.prisalin.app.android.domain.model.credit.activation.ActivationStatusDomain
import com.prisalin.app.android.domain.model.credit.activation.EnumStepDescriptionType
import com.prisalin.app.android.domain.model.credit.activation.ResponseCreditActivationDomain
import com.prisalin.app.android.domain.model.credit.activation.ResponseStepRequirementsDescriptionDomain
import com.prisalin.app.android.domain.model.credit.activation.ResponseStepRequirementsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl

import creditactivation.toDomain
import gi.UseCaseCreditActivationFetch

import com.prisalin.app.android.api.ApiDigiPay

import io.reactivex.Observable

import com.prisalin.app.android.mapper.domain.toDomain

class UseCaseCreditActivationFetchImpl(
    private val apiDigiPay: ApiDigiPay,
    private val useCasePinResultStream: PinResultStream,
    private val imageCreditUrl: String,
    private val tacUrl: String,
    private val imageUrl: String
) : UseCaseCreditActivationFetch() {
    override fun execute(parameter: Pair<Int, String>): Observable<ResponseCreditActivationDomain> {
        return TaskPinImpl(
            task = {
                apiDigiPay.creditActivation(
                    parameter.first,
                    parameter.second
                ).map {
                    it.toDomain()
                }.toObservable()
            },
            useCasePinResultStream = useCasePinResultStream
        )
    }

    /**
     * Missing scalars get defaults: empty strings, 0 for color and both dates, -1 for status
     * before activationStatusOf, and an empty step list. image and thumbnail are prefixed only
     * when non-empty, so image "a.png" becomes imageUrl + "a.png" while null or "" stays "".
     * Thumbnails use imageCreditUrl instead.
     */
    private fun ResponseCreditActivation.toDomain() = ResponseCreditActivationDomain(
        result = result?.toDomain(),
        activationCode = activationCode ?: "",
        steps = steps?.map { it.toDomain(imageCreditUrl, tacUrl, imageUrl) } ?: listOf(),
        status = ActivationStatusDomain.activationStatusOf(status ?: -1),
        creationDate = creationDate ?: 0L,
        completedDate = completedDate ?:0L,
        description = description ?: "",
        color = color ?: 0,
        image = if (image.isNullOrEmpty()) "" else imageUrl + image,
        thumbnail = if (thumbnail.isNullOrEmpty()) "" else imageCreditUrl + thumbnail,
        title = title ?: "",
        stepRequirements = stepRequirements?.map {
            // stepRequirements stays null when absent. Each link is tacUrl followed by
            // additionalLink, a null description yields three empty parts, and valueOf throws
            // IllegalArgumentException for a type that names no constant.
            ResponseStepRequirementsDomain(
                tacUrl + it.additionalLink,
                description = it.description.let { des ->
                    ResponseStepRequirementsDescriptionDomain(
                        prefix = des?.prefix ?: "",
                        linkLabel = des?.linkLabel ?: "",
                        postfix = des?.postfix ?: ""
                    )
                },
                type = EnumStepDescriptionType.valueOf(it.type)
            )
        })

}
