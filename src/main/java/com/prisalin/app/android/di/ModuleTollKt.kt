/*
 * Registers Koin singletons that bind the congestion, plate-list and plate-removal use case
 * interfaces to their implementations. Each constructor argument is resolved from the Koin graph
 * when the single is first created, and that one instance is then shared.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.domain.usecase.toll.UseCaseCongestionConfigImpl
import com.prisalin.app.android.domain.usecase.toll.UseCasePlateRemoveImpl
import com.prisalin.app.android.domain.usecase.toll.UseCasePlatesImpl
import congestion.UseCaseCongestion
import org.koin.core.qualifier.named
import org.koin.dsl.module
import plate.UseCasePlateRemove
import plate.UseCasePlates

val moduleToll = module {
    single<UseCaseCongestion> {
        // Unqualified get() calls resolve by parameter type, so the second argument needs the
        // IMAGE_URL qualifier to select that named binding.
        UseCaseCongestionConfigImpl(
            get(),
            get(qualifier = named("IMAGE_URL")),
            get()
        )
    }

    single<UseCasePlates> {
        UseCasePlatesImpl(
            get(),
            get()
        )
    }
    single<UseCasePlateRemove> {
        UseCasePlateRemoveImpl(
            get(),
            get()
        )
    }
}
