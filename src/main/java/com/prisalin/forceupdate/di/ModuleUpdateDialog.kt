package com.prisalin.forceupdate.di

import update.ViewModelOptionalUpdate as ForceUpdateViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val moduleUpdateDialog = module{
    // New view model per request, with no dependencies.
    factory<ForceUpdateViewModel> { ForceUpdateViewModel() }
}

fun getModule(): Module = moduleUpdateDialog
