/*
 * Stores a user token through the repository as a Flow that emits one success Resource after the
 * insert, or one error Resource if the insert throws.
 */
package com.prisalin.mini_domain.usecase.usertoken

import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.UserTokenDomain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import usecase.FlowUseCase
import repository.TokenRepository

class InsertUserTokenUseCase(val tokenRepository: TokenRepository) :
	FlowUseCase<UserTokenDomain, Unit>() {
	override suspend operator fun invoke(params: UserTokenDomain?): Flow<Resource<Unit>> {
		return flow {
			tokenRepository.insertUserToken(params)
			emit(Resource.success(Unit))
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
