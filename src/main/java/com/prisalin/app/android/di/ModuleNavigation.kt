/*
 * Koin module holding one shared Navigator and one image URL provider.
 */
package com.prisalin.app.android.di

import navigation.Navigator
import org.koin.core.qualifier.named
import org.koin.dsl.module
import provider.ImageUrlProvider
import providerimpl.ImageUrlProviderImpl

val moduleNavigation = module {
    single { Navigator(get()) }
    // Registered under the ImageUrlProvider interface, not the implementation type.
    single<ImageUrlProvider> { ImageUrlProviderImpl(get(), get(named("IMAGE_URL")), get(), get(named("firebase"))) }
}
