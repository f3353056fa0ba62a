/*
 * Presenter for the internet-package purchase screen. bind merges fifteen streams into partial
 * states applied onto a new InternetPackageState, and render pushes each resulting state to the
 * view. Two sources run once the merged stream is subscribed, with no user input: the config load,
 * and the operator list followed by the user's profile. The rest react to view events such as
 * phone entry, contact picks, operator and SIM choices, continue clicks and recommendation clicks.
 * Loaders subscribe on io and emit a loading item first. render stores each state in oldState,
 * which the continue flow reads to choose the operator whose package info it loads.
 */
package com.prisalin.app.android.ui.internet.pakage.phone

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.domain.model.bill.config.BillRecommendationsParameters
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.bill.recommendation.ResponseRecommendationDomain
import com.prisalin.app.android.domain.model.internet.pakage.config.ResponseGetConfigInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.config.ResponseInternetPackageInfoDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.ResponseAllOperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import com.prisalin.app.android.domain.model.topUp.Operator
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.slick.SlickPresenterUni
import internetpackagephone.ConfigErrorItem
import internetpackagephone.ConfigItem
import internetpackagephone.ContactItem
import internetpackagephone.EmptyItem
import internetpackagephone.ErrorItem
import internetpackagephone.InfoPhoneItem
import internetpackagephone.InternetPackageState
import internetpackagephone.InternetPackageView
import internetpackagephone.LoadingConfigItem
import internetpackagephone.LoadingInfoItem
import internetpackagephone.OperatorChosenItem
import internetpackagephone.OperatorsItem
import internetpackagephone.PhoneNumberItem
import internetpackagephone.PhoneSelectItem
import internetpackagephone.PhoneTextItem
import internetpackagephone.RecommendationItem
import internetpackagephone.RecommendationLoadingItem
import internetpackagephone.RefreshItem
import internetpackagephone.ReloadItem
import internetpackagephone.TargetItem
import internetpackagephone.UserDetailItem
import usecase.UseCaseInternetPackageInfo
import usecase.UseCaseGetConfigInternetPackage
import usecase.TopUpAmountRepository
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.common.utils.PhoneNumber
import topup.TopUpUserPhoneHolder
import usecase.BillRecommendationUseCase
import com.prisalin.app.android.domain.usecase.statusbar.UseCaseStatusBarColorPublisher
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class PresenterInternetPackage(
        main: Scheduler,
        io: Scheduler,
        private val firebase: AnalyticsTracker,
        private val useCaseGetAllOperators: TopUpAmountRepository,
        private val useCaseInternetPackageInfo: UseCaseInternetPackageInfo,
        private val useCaseGetConfigInternetPackage: UseCaseGetConfigInternetPackage,
        private val useCaseUserProfile: TopUpUserPhoneHolder,
        private val useCaseRecommendation: BillRecommendationUseCase,
        private val useCaseStatusBarColorPublisher: UseCaseStatusBarColorPublisher
) : SlickPresenterUni<InternetPackageView, InternetPackageState>(main, io) {

    /**
     * Checked when an operator selection arrives; while this is null, every selection is turned
     * into UNKNOWN.
     */
    private var operators: List<OperatorsDomain>? = null

    /**
     * Last state passed to render; it is lateinit, so reading it before the first render throws.
     */
    private lateinit var oldState: InternetPackageState

    /**
     * A null operator counts as UNKNOWN. MTN gets four SIM types including TD_LTE, and every other
     * operator gets only the first three.
     */
    private fun simTypesFor(operator: Operator?): List<SimType> =
            when (operator?.operator ?: OperatorEnum.UNKNOWN) {
                OperatorEnum.MTN -> listOf(SimType.POST_PAID, SimType.PRE_PAID, SimType.DATA, SimType.TD_LTE)
                else -> listOf(SimType.POST_PAID, SimType.PRE_PAID, SimType.DATA)
            }

    override fun bind(view: InternetPackageView) {
        val initialState = InternetPackageState()
        val reload = command { it.reloadClicks() }.map { ReloadItem() }
        // Picked contacts equal to the literal "EMPTY" are dropped before tracking, so only real
        // picks are counted and turned into PhoneSelectItem.
        val contact = command { view.contactPicked() }
                .subscribeOn(io)
                .filter { it.isNotEmptyPhone() }
                .doOnNext { trackContactClick() }
                .observeOn(main)
                .map { it.toPhoneNumberHolder() }
                .map { PhoneSelectItem(it.number) }
        // Not tied to any view event: it emits LoadingConfigItem and then one config or
        // config-error item once the merged stream is subscribed.
        val config = getConfig(Unit)
        val operatorsAndProfile = getOperatorsAndProfile(Unit)
        // A selection that arrives before operators is set becomes OperatorChosenItem(UNKNOWN)
        // whatever the user chose.
        val operatorChosen = command { view.operatorSelected() }
                .map { if (operators != null) OperatorChosenItem(it) else OperatorChosenItem(OperatorEnum.UNKNOWN) }
        // Built from the same phoneNumberChanged events as phoneText below, so each edit yields
        // both a PhoneNumberItem and a PhoneTextItem.
        val phoneNumber = command { phoneTextInputs(it) }
        val phoneText = onPayPhoneClick()
        val sim = onOpenSim()
        val edame = onEdameClick()
        val payInfo = onPayInfoClick()
        val phoneBook = command { it.phoneBookNumberSelected() }.map { ContactItem(it) }
        val refresh = command { it.refreshRecommendations() }.map { it }.share()
        // Initial requests and refreshes share one loader; the Boolean each emits becomes the
        // isRefreshing flag of the loading item. Because flatMap is used, overlapping requests all
        // run and all deliver results.
        val recommendations = command { it.recommendationsRequested() }
                .mergeWith(refresh)
                .flatMap { loadRecommendations(it) }
        val statusBar = onPublishStatusBar()
        // The order of sources in merge sets no priority; partial states apply in the order they
        // are emitted.
        subscribe(initialState, merge(
                payInfo,
                phoneBook,
                statusBar,
                operatorsAndProfile,
                contact,
                operatorChosen,
                phoneNumber,
                sim,
                phoneText,
                edame,
                recommendations,
                onRecommendationClick(),
                onCloseClicked(),
                config,
                reload
        ))
    }

    /**
     * Closing is tracked and then mapped to RefreshItem, so the stream produces a state update
     * without data of its own.
     */
    private fun onCloseClicked() = command { it.closeClicks() }
            .doOnNext {
                firebase.track("InternetPkg_Close_btn_Prsd")
            }.map { RefreshItem() }

    /**
     * Errors are turned into ConfigErrorItem here, so a failed config load never ends the merged
     * stream.
     */
    private fun getConfig(unit: Unit) = useCaseGetConfigInternetPackage(unit)
            .subscribeOn(io)
            .map { it.toConfigItem() }
            .onErrorReturn { ConfigErrorItem() }
            .startWith(LoadingConfigItem())

    /**
     * The operators item is not emitted itself; its list travels inside the UserDetailItem built
     * after the profile arrives. If operators fail, the ErrorItem passes the cast as null, so the
     * profile is still loaded and UserDetailItem gets null operators. The profile request is
     * delayed 500 ms after the operators result.
     */
    private fun getOperatorsAndProfile(unit: Unit) = useCaseGetAllOperators(unit)
            .subscribeOn(io)
            .map { it.toOperatorsItem() }
            .onErrorReturn { er -> er.toErrorItem() }
            .flatMap { operatorsItem ->
                useCaseUserProfile(Unit)
                        .delay(500L, TimeUnit.MILLISECONDS)
                        .map { p -> p.userDetail.cellNumber.toUserDetailItem((operatorsItem as? OperatorsItem)?.operators) }
                        .onErrorReturn { er -> er.toErrorItem() }
            }.observeOn(main)

    private fun Throwable.toErrorItem(): PartialViewState<InternetPackageState> = ErrorItem(this)

    /**
     * The loading item carries isRefreshing, so a refresh (true) can show a different indicator
     * than a first load (false) before RecommendationItem arrives.
     */
    private fun loadRecommendations(isRefreshing: Boolean) = useCaseRecommendation(
            BillRecommendationsParameters(RecommendationType.INTERNET_PACKAGE, null)
    )
            .subscribeOn(io)
            .map { it.toRecommendationItem() }
            .observeOn(main)
            .startWith(RecommendationLoadingItem(isRefreshing))

    // The result is merged into the intentions.
    private fun onPublishStatusBar() = command { it.statusBarColor().publisher }
            .doOnNext {
                // Each colour is passed to the publisher as a side effect; the stream itself only
                // yields RefreshItem.
                useCaseStatusBarColorPublisher.execute(StatusBarDomain(it))
            }
            .map { RefreshItem() }.observeOn(main)

    /**
     * Only a click followed by 300 ms of quiet is loaded. For example, clicks at 0 ms and 200 ms
     * load only the second one, starting at 500 ms.
     */
    private fun onRecommendationClick() = command { it.recommendationClicked() }
            .debounce(300L, TimeUnit.MILLISECONDS)
            .flatMap { loadTargetInfo(it) }
            .doOnNext { firebase.track("InternetPkg_Rcmnd_item_Prsd") }

    private fun onPayInfoClick() = command { it.infoClicks() }.map { EmptyItem() }

    /**
     * The clicked value is the phone string. Info is loaded for oldState's selected operator, so
     * this depends on render having run at least once before a continue click.
     */
    private fun onEdameClick() = command { it.continueClicks() }
            .doOnNext { trackEdameClick() }
            .flatMap {
                it.loadSelectedOperatorInfo()
            }.onErrorReturn { er -> er.toErrorItem() }

    private fun onPayPhoneClick() = command { it.phoneNumberChanged() }
            .map { it.toPhoneTextItem() }

    private fun onOpenSim() = command { it.simClicks() }
            .doOnNext { trackSimButton() }
            .flatMap { loadUserPhone() }

    /**
     * Info is fetched for the target's operator, but TargetItem carries only the target number;
     * the response matters only as a signal that the load finished.
     */
    private fun loadTargetInfo(targetNumber: TargetedCellNumberItemDomain) =
            useCaseInternetPackageInfo(targetNumber.operator.operator)
                    .subscribeOn(io)
                    .map { it.toTargetItem(targetNumber) }
                    .startWith(LoadingInfoItem())
                    .onErrorReturn { it.toErrorItem() }
                    .observeOn(main)

    /**
     * Called on the entered phone string; InfoPhoneItem carries that string and not the response.
     */
    private fun String.loadSelectedOperatorInfo() =
            useCaseInternetPackageInfo(oldState.selectedOperator?.operator ?: OperatorEnum.UNKNOWN)
                    .subscribeOn(io)
                    .map {
                        it.toInfoPhoneItem(this)
                    }
                    .startWith(LoadingInfoItem())
                    .onErrorReturn { it.toErrorItem() }
                    .observeOn(main)

    private fun ResponseInternetPackageInfoDomain.toInfoPhoneItem(phoneNumber: String): PartialViewState<InternetPackageState> = InfoPhoneItem(phoneNumber)

    private fun ResponseInternetPackageInfoDomain.toTargetItem(targetNumber: TargetedCellNumberItemDomain): PartialViewState<InternetPackageState> = TargetItem(targetNumber)

    /**
     * A failed profile lookup still yields a PhoneSelectItem, with an empty number, instead of an
     * error item.
     */
    private fun loadUserPhone() = useCaseUserProfile(Unit)
            .subscribeOn(io)
            .map { p -> p.userDetail.cellNumber.toPhoneSelectItem() }
            .onErrorReturn { _ ->
                run {
                    "".toPhoneSelectItem()
                }
            }

    private fun trackSimButton() {
        firebase.track("internet_sim_btn")
    }

    /**
     * Each edit is wrapped in PhoneNumber before its number reaches PhoneNumberItem.
     */
    private fun phoneTextInputs(view: InternetPackageView) = view.phoneNumberChanged()
            .observeOn(main)
            .map { it.toPhoneNumberHolder() }
            .map { PhoneNumberItem(it.number) }

    private fun String.isNotEmptyPhone() = !contentEquals("EMPTY")

    private fun String.toPhoneNumberHolder() = PhoneNumber(this)

    private fun String.toPhoneTextItem(): PartialViewState<InternetPackageState> = PhoneTextItem(this)

    private fun String.toUserDetailItem(operators: List<OperatorsDomain>?): PartialViewState<InternetPackageState> = UserDetailItem(this, operators)

    private fun String.toPhoneSelectItem(): PartialViewState<InternetPackageState> = PhoneSelectItem(this)

    private fun trackEdameClick() {
        firebase.track("internet_edame_btn")
        firebase.track("InternetPkg_Edameh_btn_Prsd")
    }

    private fun trackContactClick() {
        firebase.track("internet_contact_btn")
    }

    private fun ResponseAllOperatorsDomain.toOperatorsItem(): PartialViewState<InternetPackageState> = OperatorsItem(operators)

    private fun ResponseGetConfigInternetPackageDomain.toConfigItem(): PartialViewState<InternetPackageState> = ConfigItem(this)

    private fun ResponseRecommendationDomain.toRecommendationItem(): PartialViewState<InternetPackageState> = RecommendationItem(recommendations)

    @JvmName("renderOn") // the override render(state, view) has the same JVM signature
    private fun InternetPackageState.render(view: InternetPackageView) {
        // A link is opened only when the loadStopTime flag is set and a link is present.
        if (loadStopTime.value && openLink != null) view.openLink(openLink)
        if (finishSubject.value) view.finish()
        if (callPhoneEnabled.value) view.callPhone()
        throwableData.value?.let { view.handle(it) }
        cellNumber.value?.let { view.setPhoneNumber(it) }
        termsData?.let {
            view.showOperators(it)
            operatorsShown = true
            operators = it
        }
        // On a phone-book pick, the view gets selectedPhoneNumber and not the picked value itself.
        if (openPhoneBook.value != null) view.setPhoneNumber(selectedPhoneNumber)

        if (openSimCard.value) view.openSimCard()
        view.showConfigLoading(loadConfigLoading)
        view.setOperator(operatorState)
        view.setOperatorOpen(isOperatorOpen)
        // The chosen operator is shown only while the operator panel is open.
        if (isOperatorOpen) selectedOperator?.let { view.showOperator(it.operator) }
        view.setOperatorList(operatorList)
        // SIM types follow the selected operator; with none selected they fall back to the three
        // non-MTN types.
        if (simTypesRequested.value != null) view.showSimTypes(simTypesFor(selectedOperator))

        if (shouldShowPreFactor.value) {
            // Recommendations are pushed only when the flag is set and the list is non-empty; a
            // null or empty list is skipped.
            terms?.takeIf { it.isNotEmpty() }?.let { view.showRecommendations(it) }
        }
        // The list is visible only when terms is non-empty and not loading. For example, terms of
        // one item with the flag false gives !(false || false) = true; null terms gives !(true ||
        // …) = false.
        view.showRecommendationList(!(terms?.isNotEmpty() != true || returningVisibleSubject))
        view.showRecommendationsLoading(returningVisibleSubject)
        view.showRecommendationsRefreshing(returningTextSubject)
        // SIM types for a targeted number come from the operator matched to its cell number and
        // not from the user's selected operator.
        targetedCellNumber.value?.let {
            view.showTargetedNumber(
                    it,
                    simTypesFor(OperatorEnum.operatorOf(operators, it.cellNumber)),
                    it.cellNumberType
            )
        }
        // Saved last so that loadSelectedOperatorInfo reads the state that was just rendered.
        oldState = this
    }

    /**
     * Delegates to the extension, which carries a different JVM name so both signatures can exist.
     */
    override fun render(state: InternetPackageState, view: InternetPackageView) = state.render(view)

    companion object
}
