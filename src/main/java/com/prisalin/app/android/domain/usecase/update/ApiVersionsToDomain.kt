/*
 * Converts the network version-check response into its domain model, copying the changelog URL,
 * store URL and latest fields as they are.
 */
package com.prisalin.app.android.domain.usecase.update

import com.prisalin.app.android.mapper.domain.ResultMapper
import com.prisalin.app.android.datanetwork.model.update.ResponseApiVersions
import com.prisalin.app.android.domain.model.update.ResponseApiVersionsDomain
import io.reactivex.functions.Function

internal object ApiVersionsToDomain : Function<ResponseApiVersions, ResponseApiVersionsDomain> {
    /**
     * A null result stays null, and only a present result goes through
     * ResultMapper.toResultDomain.
     */
    override fun apply(it: ResponseApiVersions): ResponseApiVersionsDomain = ResponseApiVersionsDomain(
            result = it.result?.let { result -> ResultMapper.toResultDomain(result) },
            changelogUrl = it.changelogUrl,
            storeUrl = it.storeUrl,
            latest = it.latest
    )
}
