package com.prisalin.app.android.mapper.domain

import com.prisalin.app.android.datanetwork.model.Result
import com.prisalin.app.android.domain.model.ResultDomain

/** The server's result block (title, message, status) as the domain's. */
object ResultMapper {
    fun toDomain(result: Result): ResultDomain = ResultDomain(result.title, result.message, result.status)
}

/** The same as [ResultMapper.toDomain]. */
fun Result.mapTo(): ResultDomain = ResultMapper.toDomain(this)
