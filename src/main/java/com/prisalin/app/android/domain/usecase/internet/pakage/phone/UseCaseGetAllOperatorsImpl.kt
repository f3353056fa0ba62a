/*
 * Loads every operator with its number prefixes and converts the response into domain operators.
 * The parameterless API call runs through TaskPinImpl with the PIN result stream, and each emitted
 * response is mapped in one step.
 */
package com.prisalin.app.android.domain.usecase.internet.pakage.phone

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.PrefixesDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.ResponseAllOperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.mapper.domain.ResultMapper
import kotlin.Unit
import com.prisalin.app.android.domain.usecase.PinResultStream
import usecase.TopUpAmountRepository
import io.reactivex.Observable

class UseCaseGetAllOperatorsImpl(
    private val apiDigiPay: ApiDigiPay,
    private val imageUrl: String,
    private val useCasePinResultStream: PinResultStream
) : TopUpAmountRepository() {

    override fun execute(parameter: Unit): Observable<ResponseAllOperatorsDomain> {
        // The call is passed as a lambda, so it is created only when TaskPinImpl invokes it.
        return TaskPinImpl({ apiDigiPay.operators().toObservable() }, useCasePinResultStream).execute()
            .map(fun(response): ResponseAllOperatorsDomain {
                // Unlike the package list, the operator image id is appended to imageUrl with no
                // null or empty check.
                return ResponseAllOperatorsDomain(
                    result = response.result?.run { ResultMapper.mapToDomain(this) },
                    operators = response.operators.map {
                        // name, description and operatorId must be present. Any null throws
                        // NullPointerException inside map, which ends the stream with an error.
                        OperatorsDomain(
                            name = it.name!!,
                            description = it.description!!,
                            operatorId = it.operatorId!!,
                            prefixes = it.prefixes?.map {
                                // A null prefix list or type list stays null. Each type code is
                                // parsed with toInt, so a non-numeric code, or one SimType.valueOf
                                // does not recognise, throws.
                                PrefixesDomain(
                                    value = it.value,
                                    types = it.types?.map { SimType.valueOf(it.toInt())!! }
                                )
                            },
                            colorRange= it.colorRange,
                            imageId = "$imageUrl${it.imageId}"
                            )
                    }
                )
            })
    }
}
