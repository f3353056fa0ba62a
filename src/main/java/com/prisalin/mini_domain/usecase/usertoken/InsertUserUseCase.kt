/*
 * Saves a user model through the repository as a Flow, emitting a SUCCESS Resource with null data
 * and message once the insert returns.
 */
package com.prisalin.mini_domain.usecase.usertoken

import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.UserModelDomain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import usecase.FlowUseCase
import repository.TokenRepository

class InsertUserUseCase(val tokenRepository: TokenRepository) :
	FlowUseCase<UserModelDomain, Unit>() {
	override suspend operator fun invoke(params: UserModelDomain?): Flow<Resource<Unit>> {
		return flow {
			tokenRepository.insertUser(params)
			emit(Resource<Unit>(Resource.Status.SUCCESS, null, null))
		}.flowOn(Dispatchers.IO).catch {
			emit(
				Resource.error(
					ErrorInfoDomain(
						it,
						ErrorTypeDomain.DATABASE_ERROR,
						it.message
					)
				)
			)
		}
	}
}
