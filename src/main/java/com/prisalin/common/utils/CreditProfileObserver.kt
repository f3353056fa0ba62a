package com.prisalin.common.utils

import androidx.lifecycle.Observer
import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain

/**
 * Observes the credit profile for as long as the screen shows, so that the profile is loaded (its
 * LiveData is active only while observed); the screen shows nothing of it.
 */
class CreditProfileObserver : Observer<ResponseCreditProfileDomain> {
    override fun onChanged(value: ResponseCreditProfileDomain) {}
}
