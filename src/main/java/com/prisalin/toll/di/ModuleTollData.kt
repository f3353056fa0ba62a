package com.prisalin.toll.di

import com.prisalin.repository.toll.TollRepositoryImpl
import cv.TollApiService
import org.koin.dsl.module

/** The toll service (plates, tolls, payoff, auto-pay schedules, wallet) over its Retrofit API (ApiServiceModule). */
val moduleTollData = module {
    single<TollApiService> { TollRepositoryImpl(get(), get()) }
}
