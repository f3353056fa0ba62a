/*
 * Decides whether the user changed their profile by comparing the stored profile with the edited
 * values field by field. The result is emitted once as a success Resource. The comparison runs on
 * the IO dispatcher. Any exception thrown before the catch is turned into an error Resource of
 * type NOT_FIND.
 */
package com.prisalin.mini_domain.usecase.profile

import usecase.UseCase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mw.TransactionInfoAdapter
import mw.toGenderCode

class UseCaseCheckIfProfileEdited :
    UseCase<TransactionInfoAdapter, Boolean>() {
    override suspend fun invoke(param: TransactionInfoAdapter): Flow<Resource<Boolean>> {
        return flow {
            val userProfileDomain = param.profile
            // Safe calls let either side be null. If one side is null, any field that is set on
            // the other side counts as an edit. If both are null, every comparison except gender
            // has null on both sides.
            val binding = param.editedProfile

            // Edited when any field differs from the stored profile
            val edited = (userProfileDomain?.name != binding?.name)
                    || (userProfileDomain?.surname != binding?.surname)
                    || (userProfileDomain?.email != binding?.email)
                    || (userProfileDomain?.nationalCode != binding?.nationalCode)
                    || (userProfileDomain?.birthdate != binding?.birthdate)
                    || (userProfileDomain?.phone?.number != binding?.phoneNumber)
                    || (userProfileDomain?.ssno != binding?.ssno)
                    || (userProfileDomain?.postalCode != binding?.postalCode)
                    || (userProfileDomain?.address != binding?.address)
                    || (userProfileDomain?.gender != toGenderCode(binding?.gender))

            // Only one value is ever emitted, so collectors receive a single Resource per
            // invocation.
            emit(
                Resource.success(
                    edited
                )
            )

        }.flowOn(Dispatchers.IO).catch {
            // The caught exception is not passed on. A new empty Throwable is reported instead,
            // with null data.
            emit(
                Resource.error(
                    ErrorInfoDomain(
                        error = Throwable(),
                        type = ErrorTypeDomain.NOT_FIND
                    ), null
                )
            )
        }
    }
}
