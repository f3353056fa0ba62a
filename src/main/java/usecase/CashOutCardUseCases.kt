package usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.RequestGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.RequestPostCardSourceDomain
import com.prisalin.mini_domain.model.cashOut.ResponseActiveBanksDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.ResponsePostCardSourceDomain
import repository.CashOutRepository

/** The banks a card can be cashed out to, with their card prefixes. */
class GetActiveBanksUseCase(private val repository: CashOutRepository) {
    operator fun invoke(param: Unit): LiveData<Resource<ResponseActiveBanksDomain>> = repository.getActiveBanks()
}

/** The user's saved cards (offered as the cash-out's destination). */
class PostCardSourceUseCase(private val repository: CashOutRepository) {
    operator fun invoke(param: RequestPostCardSourceDomain): LiveData<Resource<ResponsePostCardSourceDomain>> =
        repository.postCardSource(param)
}

/**
 * A card number's holder and bank: the cash-out's certificate named by its config is fetched first, and the
 * number is sent encrypted under it.
 */
class GetCardProfileUseCase(private val repository: CashOutRepository) {
    operator fun invoke(param: RequestGetCardProfileDomain): LiveData<Resource<ResponseGetCardProfileDomain>> =
        repository.getCardProfileConfig().switchMap { config ->
            val certName = config.data?.certFile
            if (config.status != Resource.Status.SUCCESS || certName == null) carried(config)
            else repository.cashOutCertFile(certName).switchMap { key ->
                val keyText = key.data
                if (key.status != Resource.Status.SUCCESS || keyText == null) carried(key)
                else repository.getCardProfile(param, keyText, certName)
            }
        }
}

/** A step's loading or error carried on as the whole call's. */
internal fun <T> carried(step: Resource<*>): LiveData<Resource<T>> = MutableLiveData(
    if (step.status == Resource.Status.ERROR && step.error != null) Resource.error<T>(step.error!!) else Resource.loading<T>()
)
