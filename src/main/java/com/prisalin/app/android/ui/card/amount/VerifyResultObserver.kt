package com.prisalin.app.android.ui.card.amount

import androidx.lifecycle.Observer
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain

/**
 * A stateless singleton, so every fragment instance shares this one observer.
 */
internal object VerifyResultObserver :
    Observer<Resource<ResponseCardToCardVerifyDomain>> {
    // The verification result is observed but not acted on.
    override fun onChanged(t: Resource<ResponseCardToCardVerifyDomain>) {
    }

}
