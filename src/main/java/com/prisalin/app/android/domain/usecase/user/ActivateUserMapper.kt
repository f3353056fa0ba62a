/*
 * Maps an ActivateUserResponse to an ActivateUserResult, copying the nested title, description and
 * code into a ResultDomain and adding the username.
 */
package com.prisalin.app.android.domain.usecase.user

import com.prisalin.app.android.data.model.user.ActivateUserResponse
import com.prisalin.app.android.data.model.user.ActivateUserResult
import com.prisalin.app.android.domain.model.ResultDomain
import io.reactivex.functions.Function

internal class ActivateUserMapper : Function<ActivateUserResponse, ActivateUserResult> {

    companion object {

        val instance: Function<ActivateUserResponse, ActivateUserResult> =
            ActivateUserMapper()
    }

    override fun apply(it: ActivateUserResponse): ActivateUserResult {
        return it.run {
            ActivateUserResult(
                resultDomain = ResultDomain(
                    title = resultDomain()?.title()!!,
                    description = resultDomain()?.description()!!,
                    code = resultDomain()?.code()!!
                ),
                username = username()!!
            )
        }
    }
}
