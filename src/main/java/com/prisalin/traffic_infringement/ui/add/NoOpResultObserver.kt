/*
 * A LiveData observer that ignores every value, for callers that need an observer registered but
 * do nothing with its results.
 */
package com.prisalin.traffic_infringement.ui.add

import androidx.lifecycle.Observer

import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementListDomain

internal object NoOpResultObserver : Observer<ResponseTrafficInfringementListDomain?> {
    override fun onChanged(ignored: ResponseTrafficInfringementListDomain?) {
        // no op
    }
}
