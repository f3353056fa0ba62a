package dw

import androidx.lifecycle.LiveData
import bv.UseCaseLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.RequestOpenStatefulBadgeDomain
import com.prisalin.mini_domain.model.home.RequestReorderAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeBannersDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain
import com.prisalin.mini_domain.model.home.ResponseInAppMessageDomain
import cv.HomeRepository

/*
 * The home screen's use cases, each one call of the home repository. The Koin module
 * (ModuleFeatureHome) names some of them by other names (imports pointed here).
 */

/** The mini apps (features), their categories and settings. */
class TransactionInfoAdapter(private val repository: HomeRepository) : UseCaseLiveData<Unit, ResponseHomeAppFeaturesDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseHomeAppFeaturesDomain>> = repository.getAppFeatures()
}

/** Saves the user's order of the mini apps. */
class ReorderAppFeatureUseCase(private val repository: HomeRepository) : UseCaseLiveData<RequestReorderAppFeaturesDomain, Any>() {
    override suspend fun invoke(param: RequestReorderAppFeaturesDomain): LiveData<Resource<Any>> = repository.reorderFeatures(param)
}

/** Marks a mini app's stateful badge as opened. */
class OpenStatefulBadgeUseCase(private val repository: HomeRepository) : UseCaseLiveData<RequestOpenStatefulBadgeDomain, Any>() {
    override suspend fun invoke(param: RequestOpenStatefulBadgeDomain): LiveData<Resource<Any>> = repository.openStatefulBadge(param)
}

class GetHomeBannersUseCase(private val repository: HomeRepository) : UseCaseLiveData<Unit, ResponseHomeBannersDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseHomeBannersDomain>> = repository.getHomeBanners()
}

class GetWalletCardsUseCase(private val repository: HomeRepository) : UseCaseLiveData<Unit, ResponseHomeCardsDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseHomeCardsDomain>> = repository.getHomeWalletCards()
}

class GetBankCardsUseCase(private val repository: HomeRepository) : UseCaseLiveData<Unit, ResponseHomeCardsDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseHomeCardsDomain>> = repository.getHomeBankCards()
}

/** The credit card section. */
class WatermarkAdapter(private val repository: HomeRepository) : UseCaseLiveData<Unit, ResponseHomeCardsDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseHomeCardsDomain>> = repository.getHomeCreditCards()
}

/** The buy-now-pay-later card section. */
class PlateDetailsResult(private val repository: HomeRepository) : UseCaseLiveData<Unit, ResponseHomeCardsDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseHomeCardsDomain>> = repository.getHomeBnplCards()
}

class GetHomeInAppMessageUseCase(private val repository: HomeRepository) : UseCaseLiveData<Unit, ResponseInAppMessageDomain>() {
    override suspend fun invoke(param: Unit): LiveData<Resource<ResponseInAppMessageDomain>> = repository.getHomeInAppMessage()
}

/** Marks the in-app message with this uid as read. */
class ReadInAppMessageUseCase(private val repository: HomeRepository) : UseCaseLiveData<String, Any>() {
    override suspend fun invoke(param: String): LiveData<Resource<Any>> = repository.readHomeInAppMessage(param)
}
