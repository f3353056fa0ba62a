/*
 * Maps the screen's own members onto the InternetPackageView contract through default methods, so
 * an implementer writes only the members declared first. Streams the presenter reads forward to
 * the screen's streams, and render calls forward to matching screen methods or do nothing. Three
 * streams are Observable.never(), so they never emit. Closing a saved number's dialog and changing
 * a recommendation both end in requestReload.
 */
package internetpackage

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.internet.pakage.config.ResponseGetConfigInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.Operator
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.OperatorInfoDomain
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import internetpackagephone.InternetPackageView
import io.reactivex.Observable
import topup.PlateDetailsResult

/**
 * The internet package screen (FragmentInternetPackage) under its own names, as [InternetPackageView]
 * for PresenterInternetPackage: its resume asks for the saved numbers, a pull refreshes them; the
 * typed number, a picked contact, the operator tabs, continue, the SIM buttons and a saved number
 * are the presenter's streams; what the presenter renders goes to the screen's members (the SIM
 * types offered for the number, a saved number's operator sheet, the operator's tab, the saved
 * numbers with their loading). A saved number's sheet or rename closed asks for them again.
 */
interface ViewInternetPackage : InternetPackageView, PlateDetailsResult, ErrorHandler2 {
    fun simSelectClicks(): Observable<Any>
    fun viewResumed(): Observable<Unit>
    fun showSubmitLoading(loading: Boolean)
    fun setSubmitEnabled(enable: Boolean)
    fun submitClicks(): Observable<String>
    fun phoneNumberTextChanges(): Observable<String>
    fun setOperatorSelectorEnabled(enable: Boolean)
    fun simInfoClicks(): Observable<Any>
    fun showConfigs(configs: ResponseGetConfigInternetPackageDomain)
    fun showRefreshing(loading: Boolean)
    fun requestContactsPermission()
    fun showRecommendationList(cellNumbers: List<TargetedCellNumberItemDomain>)
    fun onRecommendationSelected(internetRecommendation: TargetedCellNumberItemDomain, pickedOperators: List<SimType>?, pickedSIMCardIndex: Int?)
    fun showShimmer(loading: Boolean)
    fun showRecommendations(enable: Boolean)
    fun showPhoneNumberError(error: Boolean)
    fun selectOperatorTab(selectedOperator: OperatorEnum?)
    fun hideKeyboard()
    fun recommendationClicks(): Observable<TargetedCellNumberItemDomain>
    fun requestReload()
    fun themeColor(): Int
    fun loadRequests(): Observable<Boolean>
    fun pullToRefresh(): Observable<Boolean>
    fun pickedContactNumber(): Observable<String>
    fun extractedPhoneNumber(): Observable<String>

    /**
     * never() neither emits nor completes, so anything subscribed to reloadClicks,
     * phoneBookNumberSelected or closeClicks here waits without ever firing.
     */
    override fun reloadClicks(): Observable<Any> = Observable.never()
    override fun contactPicked() = pickedContactNumber()
    override fun phoneNumberChanged() = extractedPhoneNumber()
    override fun phoneBookNumberSelected(): Observable<String> = Observable.never()
    override fun refreshRecommendations() = pullToRefresh()
    override fun recommendationsRequested() = loadRequests()
    /**
     * Reads the theme color on each call and wraps it in Variable.
     */
    override fun statusBarColor() = Variable(themeColor())
    override fun recommendationClicked() = recommendationClicks()
    override fun infoClicks() = simInfoClicks()
    override fun continueClicks() = submitClicks()
    override fun simClicks() = simSelectClicks()
    override fun closeClicks(): Observable<Any> = Observable.never()

    /**
     * These render calls are accepted and do nothing: links, finishing, calling, the SIM card
     * screen, config loading, the operator's open state and the operator list have no effect on
     * this screen.
     */
    override fun openLink(link: String) {}
    override fun finish() {}
    override fun callPhone() {}
    /**
     * Errors go to ErrorHandler2's handleError, with null as its second argument.
     */
    override fun handle(throwable: Throwable) = handleError(throwable, null)
    override fun openSimCard() {}
    override fun showConfigLoading(loading: Boolean) {}
    /**
     * A null operator is passed on as null, so selectOperatorTab can receive null as well as a
     * chosen OperatorEnum.
     */
    override fun setOperator(operator: Operator?) = selectOperatorTab(operator?.operator)
    override fun setOperatorOpen(open: Boolean) {}
    override fun showOperator(operator: OperatorEnum) = selectOperatorTab(operator)
    override fun setOperatorList(operators: List<OperatorsDomain>) {}
    /**
     * Each recommendation becomes a TargetedCellNumberItemDomain, with its imageId, colors and
     * operator grouped into an OperatorInfoDomain. Order and count are kept, and an empty list
     * gives an empty list.
     */
    override fun showRecommendations(recommendations: List<RecommendationsItemDomain>) = showRecommendationList(recommendations.map {
        TargetedCellNumberItemDomain(it.id, OperatorInfoDomain(it.imageId, it.colors, it.operator), it.subTitle, it.simType, it.isPinned, it.title, it.cellNumberType)
    })
    /**
     * The overload is chosen by argument type: this Boolean showRecommendationList calls the
     * Boolean showRecommendations, while the list overload above calls the list
     * showRecommendationList.
     */
    override fun showRecommendationList(visible: Boolean) = showRecommendations(visible)
    override fun showRecommendationsLoading(loading: Boolean) = showShimmer(loading)
    override fun showRecommendationsRefreshing(refreshing: Boolean) = showRefreshing(refreshing)
    /**
     * The presenter's cellNumberType is passed unchanged as pickedSIMCardIndex.
     */
    override fun showTargetedNumber(target: TargetedCellNumberItemDomain, simTypes: List<SimType>, cellNumberType: Int?) =
        onRecommendationSelected(target, simTypes, cellNumberType)

    override fun onDialogClosed() = requestReload()
    override fun onRecommendationChanged() = requestReload()
}
