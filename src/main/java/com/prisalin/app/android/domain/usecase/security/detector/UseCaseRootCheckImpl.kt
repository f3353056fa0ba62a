package com.prisalin.app.android.domain.usecase.security.detector

import android.content.Context
import com.scottyab.rootbeer.RootBeer as b_2
import securitycheck.UseCaseRootCheck
import io.reactivex.Single as s_2

class UseCaseRootCheckImpl(
    context: Context,
    private val skipRootCheck: Boolean,
    private val flavor: String
) : UseCaseRootCheck() {

    /**
     * Lazy, so b_2 is built only when a check actually runs, using the application context.
     */
    private val rootBeer: Lazy<b_2> = lazy {
        b_2(context.applicationContext)
    }

    private val rootBeerObj: b_2 get() = rootBeer.value

    override fun execute(parameter: Unit): s_2<Boolean> {
        return s_2.defer { rootSingle() }
    }

    private fun rootSingle(): s_2<Boolean> =
        if (skipRootCheck) s_2.just(false) else s_2.just(rootBeerObj.isRooted)
}
