/*
 * Koin module that builds a new ViewModelOptionalUpdate on each request, exposed through
 * getModule.
 */
package com.prisalin.forceupdate.di

import update.ViewModelOptionalUpdate
import org.koin.core.module.Module
import org.koin.dsl.module

private val moduleUpdateDialog = module{
    factory<ViewModelOptionalUpdate> { ViewModelOptionalUpdate() }
}

fun getModule(): Module = moduleUpdateDialog
