/*
 * Declares the top-up screen's contract in two halves: Observable streams of user events that a
 * presenter subscribes to, and render calls that take values ready to show. Many render parameters
 * match fields of ViewStateTopUp in this package, so a one-shot field there, such as
 * navigateToAmounts or simTypeVisible, pairs with a call here.
 */
package topup

import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfigDomain
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfoDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.navigation.model.bill.TopUpConfirmParams
import com.prisalin.navigation.model.topup.TopUpInfoOs
import io.reactivex.Observable

/** The top-up screen (operator, number, saved numbers, continue to the amounts), as PresenterTopUp drives it. */
interface ViewTopUp {
    fun initialEvents(): Observable<Unit>
    fun configRequests(): Observable<Unit>
    fun campaignClicks(): Observable<ResponseTopUpConfigDomain.CampaignInfo>
    fun wentToNext(): Observable<Any>
    fun operatorSelections(): Observable<OperatorEnum>
    fun phoneNumberChanges(): Observable<String>
    fun contactNumbers(): Observable<String>
    /**
     * UpdatePhoneNumberContact reads each pair: first becomes the number through toString, and
     * second is the contact's name, which may be null.
     */
    fun contactPhoneNumbers(): Observable<Pair<*, *>>
    fun editClicks(): Observable<Any>
    fun nextClicks(): Observable<Any>
    /**
     * This is the only nullable stream here: an implementation may return null, so a subscriber
     * has to check before subscribing.
     */
    fun contactClicks(): Observable<Any>?
    fun refreshes(): Observable<Boolean>
    fun recommendationRequests(): Observable<Boolean>
    fun recommendationItemClicks(): Observable<TargetedCellNumberItemDomain>
    fun closeClicks(): Observable<Unit>
    fun confirmRequests(): Observable<TopUpConfirmParams>
    fun simTypeSelections(): Observable<SimType>
    fun clearClicks(): Observable<Unit>

    fun closePage()
    fun showTopUpInfo(info: ResponseTopUpInfoDomain)
    fun clearInput()
    fun setOperator(operator: OperatorEnum)
    fun setSubmitEnabled(enabled: Boolean)
    fun showLoading(show: Boolean)
    fun setPhoneNumber(phoneNumber: String)
    /**
     * Takes null because ViewStateTopUp.error holds OneShot<Throwable?> with a null default.
     */
    fun handleError(throwable: Throwable?)
    fun setCellNumber(cellNumberType: Int?, phoneNumber: String)
    fun hideKeyboard()
    fun showOperators(operators: List<OperatorsDomain>)
    fun openContacts()
    /**
     * UpdateDetectedOperator sets this to true for any detected operator other than
     * OperatorEnum.UNKNOWN.
     */
    fun setSimTypeVisible(visible: Boolean)
    fun setTopUpConfig(config: ResponseTopUpConfigDomain?)
    fun showRecommendations(recommendations: List<RecommendationsItemDomain>)
    fun setRefreshing(refreshing: Boolean)
    fun showRecommendationsLoading(loading: Boolean)
    fun setRecommendationsVisible(visible: Boolean)
    fun setContactNumber(contactNumber: String)
    fun navigateToConfirm(params: TopUpConfirmParams)
    /**
     * ids and os are non-null here while ViewStateTopUp.amountIds and topUpInfoOs are nullable, so
     * a caller has to have both before navigating; type may stay null.
     */
    fun navigateToAmounts(os: TopUpInfoOs, operator: OperatorEnum, phone: String, ids: IntArray, type: SimType?)
    fun showCampaign(campaign: ResponseTopUpConfigDomain.CampaignInfo)
    fun onWentToNext()
    fun showMessage(message: String)
}
