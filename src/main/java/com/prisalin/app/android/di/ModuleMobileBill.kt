/*
 * Koin modules for mobile bill screens: each presenter is a factory that needs a BillType
 * parameter when resolved, the inquiry use case is one shared instance, and other dependencies
 * resolve by type or by qualifier.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.usecase.bill.UseCaseMobileBillInquiryImpl
import com.prisalin.app.android.ui.bill.mobile.PresenterMenuMobileBillInquiry
import com.prisalin.app.android.ui.bill.mobile.PresenterMobileBillConfirm
import com.prisalin.app.android.ui.bill.mobile.PresenterMobileBillInquiry
import org.koin.core.qualifier.named
import org.koin.dsl.module
import usecases.UseCaseMobileBillInquiry

val moduleMobileBill = module {
    // Each resolution builds a new presenter; the caller's BillType goes in as the eighth
    // argument, before one more dependency resolved by type.
    factory { (type: BillType) ->
        PresenterMobileBillInquiry(
            get(named("main")),
            get(named("io")),
            get(named("firebase")),
            get(),
            get(),
            get(),
            get(),
            type,
            get()
        )
    }
    factory { (type: BillType) ->
        PresenterMenuMobileBillInquiry(
            get(named("main")),
            get(named("io")),
            get(named("firebase")),
            get(),
            get(),
            get(),
            get(),
            type
        )
    }
    // Bound to the UseCaseMobileBillInquiry interface, so lookups by that type get this one
    // instance.
    single<UseCaseMobileBillInquiry> { UseCaseMobileBillInquiryImpl(get(), get(named("IMAGE_URL")), get()) }
}

val moduleMobileBillConfirm = module {
    factory { (type: BillType) ->
        PresenterMobileBillConfirm(
            get(named("main")),
            get(named("io")),
            get(named("firebase")),
            get(),
            get(),
            type
        )
    }
}
