package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.carDebtInfo.PlatesDomain
import com.prisalin.mini_domain.model.carDebtInfo.RequestCarDebtInfoUpsertPlateDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoConfigDomain
import com.prisalin.mini_domain.model.carDebtInfo.ResponseMainCarDebtInfoPlateListDomain
import kotlinx.coroutines.flow.Flow

/** Car debt: the landing's config, the user's saved plates, a plate added or updated, a plate removed. */
interface TransactionInfoAdapter {
    suspend fun getCarDebtInfoPlates(): Flow<Resource<ResponseMainCarDebtInfoPlateListDomain>>

    suspend fun upsertPlate(domain: RequestCarDebtInfoUpsertPlateDomain): Flow<Resource<PlatesDomain>>

    suspend fun getCarDebtInfoConfig(): Flow<Resource<ResponseMainCarDebtInfoConfigDomain>>

    suspend fun deletePlate(plate: String): Flow<Resource<Any>>
}
