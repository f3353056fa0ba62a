/*
 * Koin module that binds Navigator to a single NavigatorImpl instance.
 */
package com.prisalin.navigation.di

import navigation.Navigator
import navigation.NavigatorImpl

import org.koin.dsl.module

val moduleNavigation = module {
    single<Navigator> { NavigatorImpl() }
}
