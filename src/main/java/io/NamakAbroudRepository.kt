/*
 * Declares the data calls behind telecabin and sledge tickets. Each one suspends and returns
 * LiveData wrapping a Resource, so callers observe the result instead of receiving it directly.
 */
package io

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.RequestCreateVoucherDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseCreateVoucherDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudHomeDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudSledgeDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudTelecabinLineDomain

/** Telecabin and sledge tickets: the landing (config and the user's tickets), a line's services, a voucher's purchase. */
interface NamakAbroudRepository {
    suspend fun getSledgeLinesConfig(lineId: String, businessId: String, terminalId: String): LiveData<Resource<ResponseNamakAbroudSledgeDomain>>

    /**
     * The purchase request is passed in as a single domain object.
     */
    suspend fun createVoucher(domain: RequestCreateVoucherDomain): LiveData<Resource<ResponseCreateVoucherDomain>>

    suspend fun getHomeData(id: String): LiveData<Resource<ResponseNamakAbroudHomeDomain>>

    /**
     * Takes the same three ids as getSledgeLinesConfig, but returns a list of line responses
     * instead of a single response.
     */
    suspend fun getTelecabinLinesConfig(lineId: String, businessId: String, terminalId: String): LiveData<Resource<List<ResponseNamakAbroudTelecabinLineDomain>>>
}
