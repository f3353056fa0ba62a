package com.prisalin.home.di

import com.prisalin.repository.festival.FestivalRepositoryImpl
import com.prisalin.repository.home.HomeRepositoryImpl
import com.prisalin.repository.payClub.PayClubRepositoryImpl
import com.prisalin.repository.referral.RepositoryReferralImpl
import cv.FestivalRepository
import cv.HomeRepository
import cv.PayClubService
import cv.RepositoryReferral
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import su.SharedPrefBnpl
import su.TransactionInfoAdapter

/**
 * The home part's repositories (home, festival, pay club, referral, cash-back) over its Retrofit services
 * (ApiServiceModule) and the app's error handler; the credit and BNPL terms links home stores.
 */
val moduleHomeData = module {
    factory { TransactionInfoAdapter(androidContext()) }
    factory { SharedPrefBnpl(androidContext()) }
    single<HomeRepository> { HomeRepositoryImpl(get(), get(), get(), get(), get(named("web_base_url"))) }
    single<FestivalRepository> { FestivalRepositoryImpl(get(), get()) }
    single<PayClubService> { PayClubRepositoryImpl(get(), get()) }
    single<RepositoryReferral> { RepositoryReferralImpl(get(), get()) }
    single<repository.CashBackRepository> { com.prisalin.repository.cashBack.CashBackRepositoryImpl(get(), get()) }
    // the main page's update check (ViewModelMain through UseCaseGetOptionalUpdateState)
    single<cv.UserInfoRepository> { com.prisalin.repository.user.UserInfoRepositoryImpl(get(), get()) }
}
