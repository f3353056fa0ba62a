package xv

import com.prisalin.mini_domain.model.credit.profile.RequestUpdateCreditProfileDomain
import cv.CreditApi

/** Saves a credit's profile form (its further info). */
class CreditBankRemote(private val creditApi: CreditApi) {
    operator fun invoke(param: RequestUpdateCreditProfileDomain) = creditApi.updateCreditProfile(param)
}
