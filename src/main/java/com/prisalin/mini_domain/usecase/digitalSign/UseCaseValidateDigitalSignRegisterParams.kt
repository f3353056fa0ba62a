/*
 * Checks a digital-sign registration input and emits one success Resource holding whether every
 * required field passes. A null input makes the flow complete without emitting anything. An
 * exception raised upstream is turned into an error Resource of type NOT_FIND.
 */
package com.prisalin.mini_domain.usecase.digitalSign

import usecase.UseCase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.InputParamRegisterDigitalSign
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

class UseCaseValidateDigitalSignRegisterParams : UseCase<InputParamRegisterDigitalSign?, Boolean>() {

    override suspend fun invoke(param: InputParamRegisterDigitalSign?): Flow<Resource<Boolean>> {
        return flow {
            param?.let {
                // The national code must be exactly 10 characters, so a null code or a 9-character
                // code gives false. A birthday year of 0 counts as unset.
                emit(Resource.success(!it.name.isNullOrEmpty() && !it.lastName.isNullOrEmpty() && !it.englishName.isNullOrEmpty() && !it.englishLastName.isNullOrEmpty() && it.nationalCode?.length == 10 && !it.serialNationalCard.isNullOrEmpty() && it.birthday.year != 0 && !it.postalCode.isNullOrEmpty()))
            }
        }.flowOn(Dispatchers.Default).catch {
            // The catch comes after flowOn, so it handles exceptions from the upstream validation
            // block. The error emission then runs in the collector's context.
            emit(Resource.error(ErrorInfoDomain(Throwable(), ErrorTypeDomain.NOT_FIND), null))
        }
    }
}
