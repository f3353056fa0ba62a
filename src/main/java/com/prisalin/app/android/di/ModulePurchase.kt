/*
 * Registers Koin singletons for purchases: the installment and purchase repositories share one
 * PublishSubject of SessionState, found under one qualifier.
 */
package com.prisalin.app.android.di

import mainpage.SessionState
import io.reactivex.subjects.PublishSubject
import org.koin.core.qualifier.named
import org.koin.dsl.module
import purchase.InstallmentRepository
import purchase.PurchaseRepository

val modulePurchase = module {
    single { InstallmentRepository(get(named("purchaseDigipay"))) }
    single { PurchaseRepository(get(named("purchaseDigipay"))) }
    // Being single, this subject is created once and the same instance is given to both
    // repositories.
    single(qualifier = named("purchaseDigipay")) {
        PublishSubject.create<SessionState>()
    }
}
