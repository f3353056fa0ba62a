package com.prisalin.app.android.mapper.domain

import com.prisalin.app.android.datanetwork.model.Result
import com.prisalin.app.android.domain.model.ResultDomain

/**
 * The server's result block (title, message, status) as the domain's. Callers name it toDomain,
 * map, mapToDomain or toResultDomain; all four are the one mapping.
 */
object ResultMapper {
    fun toDomain(result: Result): ResultDomain = ResultDomain(result.title, result.message, result.status)

    fun map(result: Result): ResultDomain = toDomain(result)

    fun mapToDomain(result: Result): ResultDomain = toDomain(result)

    fun toResultDomain(result: Result): ResultDomain = toDomain(result)
}

/** The same as [ResultMapper.toDomain]. */
fun Result.mapTo(): ResultDomain = ResultMapper.toDomain(this)

/** The same as [ResultMapper.toDomain]. */
fun Result.toDomain(): ResultDomain = ResultMapper.toDomain(this)
