/*
 * Drives the settings screen in a loop: subscribeCommands turns view intents and use case streams
 * into ViewState actions, and render pushes each resulting StateSetting back to the view. Each
 * command is built as an Observable of ViewState. The fifteen streams are merged and handed to
 * reduce, with a default StateSetting as the starting state. render stores each state in oldState,
 * which the image-delete and gateway commands read later, so a state must be rendered before those
 * intents arrive. Side effects run inside the streams or in render: analytics events, badge
 * deletion, status bar publishing and storing protected features on authorization.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.logout.RequestLogoutDomain
import com.prisalin.app.android.domain.model.profile.ProfileDomain
import com.prisalin.app.android.domain.model.profile.ProfileImageUploadDomain
import com.prisalin.app.android.domain.model.security.features.FeatureItemProtectedStatus
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.domain.model.security.features.ProtectedFeaturesDomain
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeDeletePublish
import com.prisalin.app.android.domain.usecase.badge.UseCaseBadgeStream
import com.prisalin.app.android.domain.usecase.crop.CropResult
import com.prisalin.app.android.domain.usecase.crop.UseCaseCropStream
import com.prisalin.app.android.domain.usecase.feedback.UseCaseFeedbackCategory
import com.prisalin.app.android.domain.usecase.feedback.UseCaseFeedbackResultStream
import com.prisalin.app.android.domain.usecase.firebase.UseCaseReadFirebaseToken
import com.prisalin.app.android.domain.usecase.gateway.UseCaseActivateUserGateway
import com.prisalin.app.android.domain.usecase.logout.UseCaseLogout
import com.prisalin.app.android.domain.usecase.profile.UseCaseProfileImageUpdateStream
import com.prisalin.app.android.domain.usecase.profile.UseCaseProfileUser
import com.prisalin.app.android.domain.usecase.profile.image.UseCaseProfileImageDelete
import com.prisalin.app.android.domain.usecase.profile.image.UseCaseProfileImageUpload
import com.prisalin.app.android.domain.usecase.security.features.UseCaseGetPinProtectedFeaturesStatus
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import com.prisalin.app.android.domain.usecase.tac.UseCaseTacRemoveAcceptLocal
import com.prisalin.app.android.domain.usecase.user.UseCaseDeleteUserData
import com.prisalin.app.android.slick.SlickPresenterUni
import com.prisalin.app.android.slick.ViewState
import com.prisalin.pin_security.Authorization

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/**
 * main and io go only to the base class, and the streams use its mainScheduler and ioScheduler.
 * Two AnalyticsTracker instances are kept: firebase receives the password-click event and insider
 * receives the successful-logout event.
 */
class PresenterSetting(
    main: Scheduler,
    io: Scheduler,
    private val useCaseProfileImageUpload: UseCaseProfileImageUpload,
    private val useCaseProfileImageDelete: UseCaseProfileImageDelete,
    private val useCaseProfileUser: UseCaseProfileUser,
    private val useCaseDeleteUserData: UseCaseDeleteUserData,
    private val useCaseCropStream: UseCaseCropStream,
    private val useCaseProfileImageUpdateStream: UseCaseProfileImageUpdateStream,
    private val useCaseLogout: UseCaseLogout,
    private val authorization: Authorization,
    private val useCaseGetPinProtectedFeaturesStatus: UseCaseGetPinProtectedFeaturesStatus,
    private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher,
    private val useCaseBadgeStream: UseCaseBadgeStream,
    private val useCaseBadgeDeletePublish: UseCaseBadgeDeletePublish,
    private val useCaseFeedbackCategory: UseCaseFeedbackCategory,
    private val useCaseFeedbackResultStream: UseCaseFeedbackResultStream,
    private val useCaseActivateUserGateway: UseCaseActivateUserGateway,
    private val useCaseTacRemoveAcceptLocal: UseCaseTacRemoveAcceptLocal,
    private val useCaseReadFirebaseToken: UseCaseReadFirebaseToken,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker
) : SlickPresenterUni<ViewSetting, StateSetting>(main, io) {

    /**
     * Holds the last state given to render. It is lateinit, so reading it before the first render
     * throws UninitializedPropertyAccessException. pinCommand and both gateway filters read it
     * when their events arrive.
     */
    private lateinit var oldState: StateSetting

    /**
     * Builds the display name from name and surname, drops nulls and empty strings, and joins the
     * rest with one space. Example: name Ana with a null surname gives Ana, and name Ana with
     * surname Lee gives Ana Lee.
     */
    private fun joinNonEmptyNames(profile: ProfileDomain): String {
        return listOfNotNull(profile.user.name, profile.user.surname)
            .filter { it.isNotEmpty() }
            .joinToString(separator = " ")
    }

    override fun render(state: StateSetting, view: ViewSetting) {
        // Saved first, so commands that read oldState see this state from now on.
        oldState = state
        view.showProfileLoading(state.isProfileLoading)
        // Event-style fields are read through getContentIfNotHandled, and the view is called only
        // when that returns non-null.
        state.selectedCategory.getContentIfNotHandled()?.let {
            view.navigateToFeedback(it)
        }
        state.feedbackCategories.getContentIfNotHandled()?.let {
            view.showFeedbackCategories(it)
        }
        // Any non-null protectedFeatures list is pushed to authorization on every render, not only
        // when it changes.
        state.protectedFeatures?.let {
            authorization.setProtectedFeatures(it)
        }
        view.showProfileImage(state.imageId)
        // showName and showEmail take the same two values in opposite order.
        view.showName(state.profile.fullName, state.email)
        view.showEmail(state.email, state.profile.fullName)
        state.error.getContentIfNotHandled()?.let {
            view.handleError(it)
        }
        // Only an explicit true starts logout handling; false and null do nothing. Protected
        // features are cleared before the app navigates to login.
        if (state.logoutSuccess.getContentIfNotHandled() == true) {
            insider.sendEvent("Sccssful_Logout")
            authorization.setProtectedFeatures(emptyList())
            view.navigateToLogin()
        }
        // takeIf drops NONE. OTP opens the OTP screen, and every other status opens the PIN
        // screen.
        state.protectedStatus.getContentIfNotHandled()?.takeIf { it != FeatureItemProtectedStatus.NONE }?.let {
            when (it) {
                FeatureItemProtectedStatus.OTP -> {
                    view.navigateToOtp()
                }
                else -> {
                    view.navigateToPin()
                }
            }
        }
        // A null badges list renders nothing. Entries without a featureKey are skipped, and a null
        // text is passed as an empty string.
        state.badges?.forEach {
            it.featureKey?.let { featureKey ->
                view.showBadge(featureKey, it.text ?: "")
            }
        }
        // Follows the same true-only rule as logoutSuccess. The edit screen gets the email, cell
        // number and image id from this state.
        if (state.showProfileEdit.getContentIfNotHandled() == true) {
            view.navigateToProfileEdit(state.email, state.profile.cellNumber, state.imageId)
        }
        view.showGatewayLoading(state.isGatewayLoading)
        view.showGatewayStatus(state.gatewayStatus, state.isGatewayLoading)
        state.error.getContentIfNotHandled()?.let {
            view.handleError(it)
        }
    }

    /**
     * Builds each command as an Observable of ViewState and finishes with a single reduce over
     * their merge, seeded with StateSetting().
     */
    override fun subscribeCommands(viewSetting: ViewSetting) {
        // Reads the Firebase token and converts it to a FirebaseTokenAction. toObservable lets it
        // join the other Observable commands in the merge.
        val firebaseTokenCommand = useCaseReadFirebaseToken.execute(Unit)
            .x(mainScheduler)
            .map(ProfileItemMapper)
            .toObservable()

        // Loads the profile at start. ProfileUpdateAction is emitted first, then a
        // ProfileLoadedAction with cell number, image id, joined name and email. If the request
        // fails, onErrorReturn ends the stream with an ErrorAction instead of an error.
        val profileCommand = useCaseProfileUser.execute(Unit)
            .subscribeOn(mainScheduler)
            .map(object : Function<ProfileDomain, ViewState<StateSetting>> {
                override fun apply(it: ProfileDomain): ViewState<StateSetting> {
                    return ProfileLoadedAction(it.user.cellNumber, it.user.imageId,
                        joinNonEmptyNames(it), it.user.email
                    )
                }
            })
            .onErrorReturn(ProfileUpdateErrorMapper)
            .startWith(ProfileUpdateAction())

        // Each errorHandled() emission becomes ErrorAction(null).
        val loadingCommand = command(ErrorHandledSelector)
            .map(LoadingStateMapper)

        // Only image option 2 deletes the current profile image; TwoFilter drops every other
        // option.
        val pinCommand = command(object : SlickPresenterUni.IntentBinder<ViewState<StateSetting>, ViewSetting> {
            override fun bind(view: ViewSetting): Observable<ViewState<StateSetting>> =
                view.imageOptionSelected()
                    .filter(TwoFilter)
                    .flatMap(object : Function<Int, Observable<ViewState<StateSetting>>> {
                        override fun apply(it: Int): Observable<ViewState<StateSetting>> {
                            // oldState.imageId must be non-null here, because !! throws otherwise.
                            // The delete result is mapped to PinAction through PinStartMapper and
                            // also passed to PinResultMapper. A failure becomes an ErrorAction.
                            return useCaseProfileImageDelete.execute(oldState.imageId!!)
                                .subscribeOn(mainScheduler)
                                .map(PinStartMapper)
                                .b0(PinResultMapper())
                                .onErrorReturn(PinErrorMapper)
                        }
                    })
        })

        // Each logout click sends the request and then runs useCaseDeleteUserData and
        // useCaseTacRemoveAcceptLocal. The single Unit that follows becomes a
        // ProfileImageUploadAction through ProgressStateMapper.
        val logoutCommand = command(LogoutSelector)
            .flatMap(object : Function<RequestLogoutDomain, Observable<Unit>> {
                override fun apply(it: RequestLogoutDomain): Observable<Unit> {
                    return useCaseLogout.execute(it)
                        .subscribeOn(mainScheduler)
                        .onErrorReturn(LogoutErrorIgnorer)
                        .flatMap(object : Function<Unit, Observable<Unit>> {
                            override fun apply(it: Unit): Observable<Unit> {
                                // Both local clean-ups are merged. takeLast(1) emits a single Unit
                                // once both of them have completed.
                                return useCaseDeleteUserData.execute(Unit)
                                    .u(mainScheduler)
                                    .andThen(Observable.just(Unit))
                                    .doOnNext(LogUserDataDeleted)
                                    .mergeWith(useCaseTacRemoveAcceptLocal.execute(Unit)
                                        .u(mainScheduler)
                                        .andThen(Observable.just(Unit))
                                        .doOnNext(LogTacAcceptRemoved)
                                    )
                                    .takeLast(1)
                            }
                        })
                }
            })
            .map(ProgressStateMapper)

        // Only crops tagged setting are handled. Each one uploads its file, reloads the profile
        // and emits a ProfileLoadedAction with a null email. Errors become an ErrorAction inside
        // flatMap, so later crops are still processed.
        val cropCommand = useCaseCropStream.execute(Unit)
            .filter(SettingFileFilter)
            .toObservable()
            .flatMap(object : Function<CropResult, Observable<ViewState<StateSetting>>> {
                override fun apply(it: CropResult): Observable<ViewState<StateSetting>> {
                    return useCaseProfileImageUpload.execute(it.file)
                        .subscribeOn(mainScheduler)
                        .flatMap(object : Function<ProfileImageUploadDomain, Observable<ProfileDomain>> {
                            override fun apply(it: ProfileImageUploadDomain): Observable<ProfileDomain> {
                                return useCaseProfileUser.execute(Unit)
                            }
                        })
                        .filter(DescriptionSubtitleFilter)
                        .map(object : Function<ProfileDomain, ViewState<StateSetting>> {
                            override fun apply(it: ProfileDomain): ViewState<StateSetting> {
                                // user.imageId must be non-null here. Otherwise !! throws inside
                                // map, and onErrorReturn turns the failure into an ErrorAction.
                                return ProfileLoadedAction(it.user.cellNumber, it.user.imageId!!,
                                    joinNonEmptyNames(it), null
                                )
                            }
                        })
                        .onErrorReturn(ImageUploadErrorMapper)
                }
            })

        // Each password click logs an analytics event, fetches the protected feature status,
        // stores it on authorization and emits a PinCheckAction.
        val passCommand = command(PassClickSelector)
            .flatMap(object : Function<Any, Observable<ViewState<StateSetting>>> {
                override fun apply(it: Any): Observable<ViewState<StateSetting>> {
                    // The event is sent on each click before the request, so it is logged even
                    // when the request fails.
                    firebase.sendEvent("Setting_Pass_btn_Prsd")

                    return useCaseGetPinProtectedFeaturesStatus.execute(Unit)
                        .subscribeOn(mainScheduler)
                        .observeOn(ioScheduler)
                        .doOnNext(object : Consumer<ProtectedFeaturesDomain> {
                            // Runs before map, so authorization already holds the new features
                            // when PinCheckAction receives it.
                            override fun accept(protectedFeatures: ProtectedFeaturesDomain) {
                                authorization.setProtectedFeatures(protectedFeatures.features)
                            }
                        })
                        .map(object :
                            Function<ProtectedFeaturesDomain, ViewState<StateSetting>> {
                            override fun apply(it: ProtectedFeaturesDomain): ViewState<StateSetting> {
                                return PinCheckAction(it.features, authorization)
                            }
                        })
                        .onErrorReturn(PinErrorStateMapper)
                }
            })

        // Each String from the image update stream triggers a fresh profile load, and the String
        // itself is not used. The resulting ProfileLoadedAction includes the email, unlike the
        // crop path, which passes null.
        val imageUpdateCommand = useCaseProfileImageUpdateStream.execute(Unit)
            .P(mainScheduler)
            .toObservable()
            .flatMap(object : Function<String, Observable<ViewState<StateSetting>>> {
                override fun apply(it: String): Observable<ViewState<StateSetting>> {
                    return useCaseProfileUser.execute(Unit)
                        .filter(SubtitlePresenceFilter)
                        .map(object : Function<ProfileDomain, ViewState<StateSetting>> {
                            override fun apply(it: ProfileDomain): ViewState<StateSetting> {
                                return ProfileLoadedAction(it.user.cellNumber, it.user.imageId!!,
                                    joinNonEmptyNames(it),
                                    it.user.email
                                )
                            }
                        })
                        .onErrorReturn(ErrorStateMapper)
                }
            })

        // Each Int from the view is published as a StatusBarDomain side effect and then replaced
        // by a FeatureAction. The number is not kept in state.
        val badgeCountCommand = command(BadgeCountSelector)
            .doOnNext(object : Consumer<Int> {
                override fun accept(it: Int) {
                    useCaseStatusBarColorPublisher.execute(
                        StatusBarDomain(
                            it
                        )
                    )
                }
            })
            .map(CountStateMapper)
            .observeOn(ioScheduler)

        // Each badge list from the stream becomes a CategoryListAction.
        val badgeStreamCommand = useCaseBadgeStream.execute(Unit)
            .subscribeOn(mainScheduler)
            .map(CategoryListMapper)

        // A feature click passes its key to the badge delete use case before a FeatureAction is
        // emitted.
        val featureKeyCommand = command(FeatureKeySelector)
            .doOnNext(object : Consumer<FeatureKey> {
                override fun accept(it: FeatureKey) {
                    useCaseBadgeDeletePublish.execute(it)
                }
            })
            .map(FeatureKeyMapper)

        // A feedback click fetches the categories. The list becomes a FeedbackCategoryAction, and
        // a failure becomes an ErrorAction without ending the command.
        val navigationCommand = command(NavigationSelector)
            .flatMap(object : Function<Unit, Observable<ViewState<StateSetting>>> {
                override fun apply(it: Unit): Observable<ViewState<StateSetting>> {
                    return useCaseFeedbackCategory.execute(Unit)
                        .subscribeOn(mainScheduler)
                        .map(FeedbackCategoryMapper)
                        .onErrorReturn(FeedbackErrorMapper)
                }
            })

        // Each category from the feedback result stream becomes a CategorySelectAction. No
        // scheduler is set on this command.
        val categoryCommand = useCaseFeedbackResultStream.execute(Unit)
            .map(CategoryMapper)

        // Carries gateway clicks. Both branches below subscribe to this stream and test opposite
        // conditions on oldState.gatewayStatus.
        val publishSubjectCommand = command(PublishSubjectSelector)
            .q0()

        val onProfileNull = publishSubjectCommand
            .filter(object : Predicate<Unit> {
                override fun test(it: Unit): Boolean {
                    // gatewayStatus is read when each click arrives, not when the chain is built.
                    return oldState.gatewayStatus == null
                }
            })
            .flatMap(object : Function<Unit, Observable<ViewState<StateSetting>>> {
                override fun apply(it: Unit): Observable<ViewState<StateSetting>> {
                    // LogoutAction is emitted before the activation request. Success yields a
                    // ProfileResultAction with the username, and failure yields a
                    // ProfileErrorAction.
                    return useCaseActivateUserGateway.execute(Unit)
                        .subscribeOn(mainScheduler)
                        .map(ProfileMapper)
                        .onErrorReturn(ProfileErrorMapper)
                        .startWith(LogoutAction())
                }
            })

        val onProfileNotNull = publishSubjectCommand
            .filter(object : Predicate<Unit> {
                override fun test(it: Unit): Boolean {
                    // When a gateway status already exists, the click becomes a ChangeAction and
                    // no request is sent.
                    return oldState.gatewayStatus != null
                }
            })
            .map(ChangeStateMapper)

        // Seeds the reducer with a default StateSetting. The commands above affect state only
        // through the actions they send into this merge.
        reduce(
            StateSetting(),
            merge(
                profileCommand,
                cropCommand,
                pinCommand,
                loadingCommand,
                logoutCommand,
                imageUpdateCommand,
                passCommand,
                firebaseTokenCommand,
                badgeCountCommand,
                badgeStreamCommand,
                featureKeyCommand,
                navigationCommand,
                categoryCommand,
                onProfileNull,
                onProfileNotNull
            )
        )
    }
}
