package com.prisalin.toll.di

import ax.AddPlateUseCase
import com.prisalin.repository.toll.TollRepositoryImpl
import cv.TollApiService
import org.koin.dsl.module

/**
 * The toll service (plates, tolls, payoff, auto-pay schedules, wallet) over its Retrofit API (ApiServiceModule), and
 * adding or updating a plate, which the toll screens take as the traffic fines module (still out) builds it.
 */
val moduleTollData = module {
    single<TollApiService> { TollRepositoryImpl(get(), get()) }
    factory { AddPlateUseCase(get<TollApiService>()) }
}
