package cache

import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain

/**
 * Keeps the active banks and the banks' maximum wait from the last active banks answer, for as
 * long as the app runs. The wait goes out with the card calls as their timeout header.
 */
class ActiveBanksCatch {

    @Volatile
    private var banks: List<ResponseActiveBanksC2CDomain> = emptyList()

    @Volatile
    private var maxTimeout: String? = null

    fun banks(): List<ResponseActiveBanksC2CDomain> = banks

    fun setBanks(banks: List<ResponseActiveBanksC2CDomain>) {
        this.banks = banks
    }

    fun setMaxTimeout(maxTimeout: String?) {
        this.maxTimeout = maxTimeout
    }

    fun getToken(): String? = maxTimeout

    fun clear() {
        banks = emptyList()
        maxTimeout = null
    }
}
