/*
 * Maps the top-up fragment's own event and render members onto the presenter's ViewTopUp contract
 * through default methods, so the fragment implements only the members declared above. Most input
 * streams forward one to one. Several that the presenter expects are Observable.never(), so those
 * paths never fire from this screen, and the resume stream feeds three of the requests. Render
 * calls forward in the same way, though some drop arguments or do nothing, and the presenter's
 * recommendations are converted into the saved-number model that the list shows.
 */
package topup

import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfigDomain
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfoDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.OperatorInfoDomain
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.navigation.model.bill.TopUpConfirmParams
import com.prisalin.navigation.model.topup.TopUpInfoOs
import io.reactivex.Observable
import recommend.ViewRecommendation

/**
 * The top-up screen (FragmentTopUp) under its own names, as [ViewTopUp] for PresenterTopUp: its
 * resume asks for the number, the config and the saved numbers again (a retry for the config too);
 * continue, the operator tabs, the typed number, a picked contact, a saved number, the SIM type, the
 * picked amount and close are the presenter's streams; what the presenter renders goes to the
 * screen's members (the SIM type asked for a number written from a contact or the profile, the
 * amounts opened in the amount sheet, the contacts through the permission flow).
 */
interface TopUpScreen : ViewTopUp, ViewRecommendation, ErrorHandler2 {
    fun resumed(): Observable<Unit>
    fun retry(): Observable<Unit>
    fun campaignClicked(): Observable<ResponseTopUpConfigDomain.CampaignInfo>
    fun selectedOperator(): Observable<OperatorEnum>
    fun phoneNumberChanged(): Observable<String>
    fun contactPicked(): Observable<Pair<com.prisalin.common.utils.PhoneNumber, String>>
    fun continueClicked(): Observable<Any>
    fun closeClicked(): Observable<Unit>
    fun confirmParams(): Observable<TopUpConfirmParams>
    fun simTypeSelected(): Observable<SimType>
    fun enableState(): Observable<Boolean>
    fun resetEnableState()
    fun onRetry()
    fun simTypeClicked(): Observable<Any>
    /**
     * This stream is nullable, as is contactClicks below, unlike the other streams.
     */
    fun amountClicked(): Observable<Any>?
    fun toolbarTextColor(): Int
    fun setOperatorSelectorEnabled(show: Boolean)

    fun close()
    fun selectOperator(operator: OperatorEnum)
    fun setContinueEnabled(enable: Boolean)
    fun showSimTypeSelection(simType: Int?, cellNumber: String)
    fun closeKeyboard()
    fun setOperators(operators: List<OperatorsDomain>)
    fun checkContactsPermission()
    fun showConfig(configs: ResponseTopUpConfigDomain)
    fun showSelectedContact(phoneNumber: String?)
    fun showAmountBottomSheet(info: TopUpInfoOs, operator: OperatorEnum, phoneNumber: String, colorRange: IntArray, imageId: String)
    fun navigateToCampaign(campainInfo: ResponseTopUpConfigDomain.CampaignInfo)
    fun showError(error: String)

    override fun initialEvents(): Observable<Unit> = resumed()
    /**
     * A resume and a retry both request the config, but only a resume emits the initial event.
     */
    override fun configRequests(): Observable<Unit> = resumed().mergeWith(retry())
    override fun campaignClicks() = campaignClicked()
    /**
     * Never emits, so the presenter's wentToNext path stays idle; the same holds for
     * contactNumbers, editClicks, contactClicks and clearClicks.
     */
    override fun wentToNext(): Observable<Any> = Observable.never()
    override fun operatorSelections() = selectedOperator()
    override fun phoneNumberChanges() = phoneNumberChanged()
    override fun contactNumbers(): Observable<String> = Observable.never()
    /**
     * Widens the picked pair to Pair<*, *> and leaves its values unchanged.
     */
    override fun contactPhoneNumbers(): Observable<Pair<*, *>> = contactPicked().map<Pair<*, *>> { it }
    override fun editClicks(): Observable<Any> = Observable.never()
    override fun nextClicks() = continueClicked()
    override fun contactClicks(): Observable<Any>? = Observable.never()
    override fun refreshes() = refresh()
    /**
     * Each resume asks for the saved numbers with the flag false; it is never true from this
     * screen.
     */
    override fun recommendationRequests(): Observable<Boolean> = resumed().map { false }
    override fun recommendationItemClicks() = targetedCellNumberSelected()
    override fun closeClicks() = closeClicked()
    override fun confirmRequests() = confirmParams()
    override fun simTypeSelections() = simTypeSelected()
    override fun clearClicks(): Observable<Unit> = Observable.never()

    override fun closePage() = close()
    /**
     * Top-up info from the presenter is ignored, and so are setSimTypeVisible and onWentToNext.
     */
    override fun showTopUpInfo(info: ResponseTopUpInfoDomain) {}
    /**
     * Clears the input by calling setPhoneNumber with an empty string.
     */
    override fun clearInput() = setPhoneNumber("")
    override fun setOperator(operator: OperatorEnum) = selectOperator(operator)
    override fun setSubmitEnabled(enabled: Boolean) = setContinueEnabled(enabled)
    /**
     * Passes null as the second argument of ErrorHandler2's two-argument handleError.
     */
    override fun handleError(throwable: Throwable?) = handleError(throwable, null)
    override fun setCellNumber(cellNumberType: Int?, phoneNumber: String) = showSimTypeSelection(cellNumberType, phoneNumber)
    override fun hideKeyboard() = closeKeyboard()
    override fun showOperators(operators: List<OperatorsDomain>) = setOperators(operators)
    override fun openContacts() = checkContactsPermission()
    override fun setSimTypeVisible(visible: Boolean) {}
    /**
     * A null config calls nothing on the screen.
     */
    override fun setTopUpConfig(config: ResponseTopUpConfigDomain?) { config?.let { showConfig(it) } }
    /**
     * Copies each recommendation into the saved-number model by position, with the image id,
     * colours and operator grouped into OperatorInfoDomain; the list order is kept.
     */
    override fun showRecommendations(recommendations: List<RecommendationsItemDomain>) = topUpRecommendation(recommendations.map {
        TargetedCellNumberItemDomain(it.id, OperatorInfoDomain(it.imageId, it.colors, it.operator), it.subTitle, it.simType, it.isPinned, it.title, it.cellNumberType)
    })
    override fun setRefreshing(refreshing: Boolean) = showRefreshing(refreshing)
    override fun showRecommendationsLoading(loading: Boolean) = showShimmer(loading)
    /**
     * Calls the Boolean showRecommendations, not the list override above.
     */
    override fun setRecommendationsVisible(visible: Boolean) = showRecommendations(visible)
    override fun setContactNumber(contactNumber: String) = showSelectedContact(contactNumber)
    /**
     * The SIM type argument is not passed on, and an empty image id is passed instead.
     */
    override fun navigateToAmounts(os: TopUpInfoOs, operator: OperatorEnum, phone: String, ids: IntArray, type: SimType?) =
        showAmountBottomSheet(os, operator, phone, ids, "")
    override fun showCampaign(campaign: ResponseTopUpConfigDomain.CampaignInfo) = navigateToCampaign(campaign)
    override fun onWentToNext() {}
    override fun showMessage(message: String) = showError(message)
}
