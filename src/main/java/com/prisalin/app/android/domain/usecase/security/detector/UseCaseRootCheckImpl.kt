/*
 * Reports whether the device looks rooted, using the RootBeer library. When skipRootCheck is set
 * it emits false without ever building RootBeer. Single.defer makes the check run on each
 * subscription rather than when execute is called.
 */
package com.prisalin.app.android.domain.usecase.security.detector

import android.content.Context
import com.scottyab.rootbeer.RootBeer
import securitycheck.UseCaseRootCheck
import io.reactivex.Single

class UseCaseRootCheckImpl(
    context: Context,
    private val skipRootCheck: Boolean,
    private val flavor: String
) : UseCaseRootCheck() {

    /**
     * Lazy, so RootBeer is built only when a check actually runs, using the application context.
     */
    private val rootBeer: Lazy<RootBeer> = lazy {
        // Using applicationContext keeps an Activity context from being held by the lazily built
        // checker.
        RootBeer(context.applicationContext)
    }

    private val rootBeerObj: RootBeer get() = rootBeer.value

    override fun execute(parameter: Unit): Single<Boolean> {
        return Single.defer { rootSingle() }
    }

    private fun rootSingle(): Single<Boolean> =
        if (skipRootCheck) Single.just(false) else Single.just(rootBeerObj.isRooted)
}
