/*
 * Wraps TransactionInfoAdapter's car debt calls as use cases. Each one delegates a single call and
 * returns the adapter's Flow of Resource unchanged. None keeps state, so they can run in any
 * order. The base type's two entry points are both used here: three classes override invoke and
 * one overrides execute.
 */
package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.carDebtInfo.PlatesDomain
import com.prisalin.mini_domain.model.carDebtInfo.RequestCarDebtInfoUpsertPlateDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoConfigDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoPlateListDomain
import cv.TransactionInfoAdapter
import kotlinx.coroutines.flow.Flow

/** Car debt's landing config. */
class UseCaseGetMainCarDebtInfoConfig(private val repository: TransactionInfoAdapter) :
    UseCase<Unit, ResponseMainCarDebtInfoConfigDomain>() {
    /**
     * The Unit input is ignored, because the config needs nothing from the caller.
     */
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseMainCarDebtInfoConfigDomain>> =
        repository.getCarDebtInfoConfig()
}

/** The user's saved car debt plates. */
class UseCaseGetCarDebtInfoPlates(private val repository: TransactionInfoAdapter) :
    UseCase<Unit, ResponseMainCarDebtInfoPlateListDomain>() {
    /**
     * The plates come back as the server holds them, with no filtering or sorting here.
     */
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseMainCarDebtInfoPlateListDomain>> =
        repository.getCarDebtInfoPlates()
}

/** A saved plate removed by its number. */
class UseCaseDeletePlateCarDebtInfo(private val repository: TransactionInfoAdapter) {
    /**
     * This class does not extend UseCase, so callers reach it only by this name, and its Any
     * result carries no typed body.
     */
    suspend fun deletePlate(plateNo: String): Flow<Resource<Any>> = repository.deletePlate(plateNo)
}

/** A plate added or updated, with its licence barcode when one is given. */
class UseCaseUpsertLicenseBarcodeCardDebtInfo(private val repository: TransactionInfoAdapter) :
    UseCase<RequestCarDebtInfoUpsertPlateDomain, PlatesDomain>() {
    /**
     * This overrides execute, not invoke, and it answers with the saved plate.
     */
    override suspend fun execute(param: RequestCarDebtInfoUpsertPlateDomain): Flow<Resource<PlatesDomain>> =
        repository.upsertPlate(param)
}
