/*
 * Runs the wallet transfer profile inquiry screen. start builds a stream of partial states from
 * each view intent, which it binds through the IntentBinder objects. Some streams only log an
 * analytics event, three look up a profile with the same use case on io, one publishes a status
 * bar color and one loads PROFILE recommendations. All the streams are merged and handed to reduce
 * with a default ProfileInquiryState. render copies a state onto the view: loading,
 * recommendations, errors, messages and at most one navigation.
 */
package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import usecase.BillRecommendationUseCase
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.app.android.domain.usecase.user.ProfileInquiryUseCase
import com.prisalin.app.android.model.input.TextInputModel
import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.Scheduler

class PresenterProfileInquiry(
    main: Scheduler,
    io: Scheduler,
    private val firebase: AnalyticsTracker,
    private val useCaseProfileInquiry: ProfileInquiryUseCase,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseRecommendation: BillRecommendationUseCase
) : SlickPresenterUni<ProfileInquiryView, ProfileInquiryState>(main, io) {

    override fun render(state: ProfileInquiryState, view: ProfileInquiryView) {
        view.showLoading(state.loading.value)
        view.showRecommendations(state.recommendations)
        // fillInput and hideInput are compared with true, so a null value counts as false and
        // leaves the input untouched.
        if (state.fillInput.value == true) view.setInputText(state.inputText)
        val error = state.error.value
        // error and message reach the view only when they are non-null, so a state without them
        // leaves the view as it is.
        error?.let { view.showError(it) }
        state.message.value?.let {
            view.showMessage(it)
        }
        val hideInput = state.hideInput.value == true
        if (hideInput) view.hideInput()
        // Any other navigation value, including null, leaves the screen where it is.
        when (state.navigation.value) {
            NavigateType.SCANNER -> view.navigateToScanner()
            NavigateType.CONFIRM -> view.navigateToConfirm(state.userDetail)
            else -> {}
        }
    }

    override fun start(view: ProfileInquiryView) {
        val userInput =
            intent(PreviousInputSource).filter(NotEmptyMarkerFilter).map(TextInputMapper).map(TextInputStateMapper)
        // Each lookup emits ProfileStateTransformer's state first, then the profile or an
        // ErrorState. onErrorReturn stops a failed lookup from ending the merged stream. Because
        // this is flatMap, overlapping lookups all emit, in whatever order they finish.
        val contactProfile = intent(ContactQueryPublisher).flatMap { number: String ->
            useCaseProfileInquiry.execute(number)
                .subscribeOn(io)
                .map(ContactProfileSuccessMapper)
                .startWith(ProfileStateTransformer())
                .onErrorReturn(ContactProfileErrorMapper)
                .observeOn(main)
        }
        // The submitted string is wrapped in a TextInputModel and only its text is sent to the
        // lookup, so a value of "123" queries "123".
        val scannedPayment = intent(TextInputPublisher).map(StringToTextInputMapper).flatMap { inputModel: TextInputModel ->
            useCaseProfileInquiry.execute(inputModel.text)
                .subscribeOn(io)
                .map(ScannedProfileSuccessMapper)
                .startWith(ProfileStateTransformer())
                .onErrorReturn(ScannedProfileErrorMapper)
                .observeOn(main)
        }
        // The analytics event fires once for each click before the click is mapped to EmptyState.
        val openContactIncon = intent(ViewObservableSource).doOnNext {
            firebase.sendEvent("QR_icon_in_wallet_transfer")
        }.map(ContactIconStateMapper)
        val qrResult = intent(QrScanRequestPublisher).map(QrResultStateMapper)
        // Empty scan results are filtered out before the analytics event, so they neither log an
        // event nor trigger a lookup.
        val inquiryPayment = intent(ProfileQueryPublisher).filter(NonEmptyStringFilter).doOnNext {
            firebase.sendEvent("QR_scan_inquiry")
        }.flatMap { qrResult: String ->
            useCaseProfileInquiry.execute(qrResult)
                .subscribeOn(io)
                .map(ProfileSuccessMapper)
                .startWith(ProfileStateTransformer())
                .onErrorReturn(ProfileErrorMapper)
                .observeOn(main)
        }
        val openContact = intent(ViewSignalSource).doOnNext {
            firebase.sendEvent("wallet_trans_contact_icon")
        }.map(LoadingStateMapper)
        // The color is published as a side effect before ScannerStateMapper replaces it with a
        // ScannerState.
        val toggleScanner = intent(StatusBarColorSource).doOnNext { color: Int ->
            useCaseStatusBarColorPublisher.execute(StatusBarDomain(color))
        }.map(ScannerStateMapper).observeOn(main)
        // Emits only the recommendations or an ErrorState, with no starting state ahead of the
        // result.
        val retry = intent(ClickEventPublisher).flatMap { _: Unit ->
            useCaseRecommendation.execute(BillRecommendationsParameters(RecommendationType.PROFILE, null))
                .subscribeOn(io)
                .map(RecommendationSuccessMapper)
                .onErrorReturn(RecommendationErrorMapper)
        }
        // The nine streams are merged and reduced from a fresh default ProfileInquiryState each
        // time start runs.
        reduce(
            ProfileInquiryState(), merge(
                scannedPayment,
                openContactIncon,
                qrResult,
                inquiryPayment,
                userInput,
                openContact,
                toggleScanner,
                retry,
                contactProfile
            )
        )
    }
}
