/*
 * Registers the bill feature's objects with Koin: presenters as factories that build a new
 * instance on every request, and use cases, recommendation sources and subjects as singles shared
 * for the container's lifetime. Presenters get qualified dependencies ("main", "io", "firebase")
 * plus unqualified ones matched by constructor parameter type, and the argument order in each
 * block must follow the constructor. Presenters that take a BillType expect it from the caller's
 * injection parameters. Both recommendation sources are built on one shared Unit PublishSubject,
 * so a signal pushed through one reaches subscribers of the other.
 */
package com.prisalin.app.android.di

import bill.BillConfigAndRecommendationUseCase
import bill.BillInquiryUseCase
import bill.BillInquiryUseCaseImpl
import bill.BillProcessUseCase
import bill.BillRecommendationUseCase
import bill.BillUpdateRecommendationSource
import bill.BillUpdateRecommendationSourceImpl
import bill.BillUpdateRecommendationUseCase
import bill.BillValidateUseCase
import bill.TopUpRecommendationSource
import bill.TopUpRecommendationSourceImpl
import bill.TopUpRecommendationStore
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.usecase.bill.UseCaseBillConfigAndRecommendationImpl
import com.prisalin.app.android.domain.usecase.bill.UseCaseBillProcessImpl
import com.prisalin.app.android.domain.usecase.bill.UseCaseBillValidateImpl
import com.prisalin.app.android.domain.usecase.bill.UseCaseDeleteBillRecommendationImpl
import com.prisalin.app.android.domain.usecase.bill.UseCaseRecommendationImpl
import com.prisalin.app.android.domain.usecase.bill.UseCaseUpdateBillRecommendationImpl
import com.prisalin.app.android.ui.bill.menu.recommendation.PresenterBottomSheetBillRecommendation
import com.prisalin.app.android.ui.bill.menu.recommendation.PresenterDialogEditBillName
import com.prisalin.app.android.ui.bill.others.PresenterBillConfirm
import com.prisalin.app.android.ui.bill.others.PresenterSelectBill
import com.prisalin.app.android.ui.bill.others.billId.PresenterBillInfoWithBillId
import com.prisalin.app.android.ui.bill.others.billInfo.PresenterBillInfo
import com.prisalin.app.android.ui.bill.others.billPayId.PresenterBillInfoWithPayId
import com.prisalin.app.android.ui.bill.others.subscription.PresenterBillInfoSubscriptionCode
import com.prisalin.app.android.ui.bill.telephone.PresenterTelephoneBill
import viewmodel.BillInfoHelper
import io.reactivex.subjects.PublishSubject
import org.koin.core.qualifier.named
import org.koin.dsl.module
import subject.TopUpConfigSubject

val billModule = module {


    // The BillType is not resolved from the graph; the caller must supply it as an injection
    // parameter, and each request yields a separate presenter.
    factory { (billType: BillType) ->
        PresenterBillInfo(
            get(named("main")),
            get(named("io")),
            billType,
            get(named("firebase"))
        )
    }


    factory { (billType: BillType) ->
        PresenterBillConfirm(
            get(named("main")),
            get(named("io")),
            get(named("firebase")),
            get(),
            get(),
            billType
        )
    }

    factory {
        PresenterSelectBill(
            get(named("main")),
            get(named("io")),
            get(),
            get(),
            get(named("firebase"))
        )
    }

    // Injection parameters are destructured by position, so callers must pass the BillType first
    // and the bill id String second, as in parametersOf(type, id).
    factory {(billType: BillType, billId: String) ->
        PresenterBillInfoWithBillId(
            get(named("main")),
            get(named("io")),
            get(),
            get(named("firebase")),
            billType,
            billId,
            get()
        )
    }

    factory { (billType: BillType) ->
        PresenterBillInfoWithPayId(
            get(named("main")),
            get(named("io")),
            get(),
            billType,
            get(named("firebase"))
        )
    }
    factory { (billType: BillType) ->
        PresenterBillInfoSubscriptionCode(
            get(named("main")),
            get(named("io")),
            get(),
            billType,
            get(named("firebase")),
            get()
        )
    }

    factory {
        PresenterBottomSheetBillRecommendation(
            get(named("main")),
            get(named("io")),
            get(),
            get()
        )
    }

    factory {
        PresenterDialogEditBillName(
            get(named("main")),
            get(named("io")),
            get(),
            get()
        )
    }

    // Has no dependencies, and each injection point receives its own helper, so no state is shared
    // between screens through it.
    factory { BillInfoHelper() }

    // Declared as single, so every presenter asking for BillProcessUseCase shares this one
    // instance.
    single<BillProcessUseCase> {
        UseCaseBillProcessImpl(
            get(),
            get()
        )
    }
    // The "IMAGE_URL" qualified value is passed as the second argument here and in the next three
    // use cases; an unqualified get() in that slot would resolve a different definition.
    single<BillValidateUseCase> {
        UseCaseBillValidateImpl(
            get(),
            get(named("IMAGE_URL")),
            get()
        )
    }

    single<BillInquiryUseCase> {
        BillInquiryUseCaseImpl(
            get(),
            get(named("IMAGE_URL")),
            get(),
        )
    }
    single<BillRecommendationUseCase> {
        UseCaseRecommendationImpl(
            get(),
            get(named("IMAGE_URL")),
            get()
        )
    }
    single<BillConfigAndRecommendationUseCase> {
        UseCaseBillConfigAndRecommendationImpl(
            get(),
            get(named("IMAGE_URL")),
            get()
        )
    }

    single<BillUpdateRecommendationUseCase> {
        UseCaseUpdateBillRecommendationImpl(
            get(),
            get()
        )
    }

      // Requests for TopUpRecommendationStore are served by UseCaseDeleteBillRecommendationImpl,
      // so that type yields this implementation.
      single<TopUpRecommendationStore> {
        UseCaseDeleteBillRecommendationImpl(
            get(),
            get()
        )
    }

    // The subject it uses is declared further down; Koin resolves it only when this single is
    // first created, so declaration order inside the module does not matter.
    single<TopUpRecommendationSource> {
        TopUpRecommendationSourceImpl(get(named("billUpdateRecommendation")))
    }
    single<BillUpdateRecommendationSource> {
        BillUpdateRecommendationSourceImpl(get(named("billUpdateRecommendation")))
    }
    // One subject per container, injected into both sources above; it carries Unit, so it signals
    // that something happened without any payload.
    single(named("billUpdateRecommendation")) { PublishSubject.create<Unit>() }
    // Its qualifier differs from the one above, so this is a separate object from the subject the
    // two sources share.
    single(named("BillRecommendation")) { TopUpConfigSubject.create<Unit>() }


    // Only the BillType comes from injection parameters, even though it is the last constructor
    // argument; the rest are resolved from the graph.
    factory {(billType:BillType)->
        PresenterTelephoneBill(
            get(named("main")),
            get(named("io")),
            get(),
            get(named("firebase")),
            get(),
            billType
        )
    }
}
