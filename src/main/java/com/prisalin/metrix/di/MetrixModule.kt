/*
 * Registers MetrixAnalyticsTracker as a singleton Koin AnalyticsTracker under the qualifier
 * "metrix".
 */
package com.prisalin.metrix.di

import com.prisalin.app.android.analytics.AnalyticsTracker
import metrix.MetrixAnalyticsTracker
import org.koin.core.qualifier.named
import org.koin.dsl.module

val metrixModule = module {

    single<AnalyticsTracker>(named("metrix")) { MetrixAnalyticsTracker() }

}
