package internetpackagephone

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.internet.pakage.config.ResponseGetConfigInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.Operator
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import mainpage.OneShot

/** The internet package screen (operator, number, SIM type), as its presenter drives it. */
interface InternetPackageView {
    fun reloadClicks(): Observable<Any>
    fun contactPicked(): Observable<String>
    fun operatorSelected(): Observable<OperatorEnum>
    fun phoneNumberChanged(): Observable<String>
    fun phoneBookNumberSelected(): Observable<String>
    fun refreshRecommendations(): Observable<Boolean>
    fun recommendationsRequested(): Observable<Boolean>
    fun statusBarColor(): Variable<Int>
    fun recommendationClicked(): Observable<TargetedCellNumberItemDomain>
    fun infoClicks(): Observable<Any>
    fun continueClicks(): Observable<String>
    fun simClicks(): Observable<Any>
    fun closeClicks(): Observable<Any>

    fun openLink(link: String)
    fun finish()
    fun callPhone()
    fun handle(throwable: Throwable)
    fun setPhoneNumber(phoneNumber: String)
    fun showOperators(operators: List<OperatorsDomain>)
    fun openSimCard()
    fun showConfigLoading(loading: Boolean)
    fun setOperator(operator: Operator?)
    fun setOperatorOpen(open: Boolean)
    fun showOperator(operator: OperatorEnum)
    fun setOperatorList(operators: List<OperatorsDomain>)
    fun showSimTypes(simTypes: List<SimType>?)
    fun showRecommendations(recommendations: List<RecommendationsItemDomain>)
    fun showRecommendationList(visible: Boolean)
    fun showRecommendationsLoading(loading: Boolean)
    fun showRecommendationsRefreshing(refreshing: Boolean)
    fun showTargetedNumber(target: TargetedCellNumberItemDomain, simTypes: List<SimType>, cellNumberType: Int?)
}

/**
 * What the internet package screen renders. The OneShot fields are carried out once (a number to
 * write, the SIM types to offer for a number, a saved number picked, an error); the rest is shown
 * at each render. [termsData] holds the operators once loaded; [operatorsShown] notes that they were.
 */
data class InternetPackageState(
    val loadStopTime: OneShot<Boolean> = OneShot(false, false),
    val openLink: String? = null,
    val finishSubject: OneShot<Boolean> = OneShot(false, false),
    val callPhoneEnabled: OneShot<Boolean> = OneShot(false, false),
    val throwableData: OneShot<Throwable?> = OneShot(null, null),
    val cellNumber: OneShot<String?> = OneShot(null, null),
    val termsData: List<OperatorsDomain>? = null,
    val openPhoneBook: OneShot<String?> = OneShot(null, null),
    val selectedPhoneNumber: String = "",
    val openSimCard: OneShot<Boolean> = OneShot(false, false),
    val loadConfigLoading: Boolean = false,
    val config: ResponseGetConfigInternetPackageDomain? = null,
    val operatorState: Operator? = null,
    val isOperatorOpen: Boolean = false,
    val selectedOperator: Operator? = null,
    val operatorList: List<OperatorsDomain> = emptyList(),
    val infoLoading: Boolean = false,
    val simTypesRequested: OneShot<String?> = OneShot(null, null),
    val shouldShowPreFactor: OneShot<Boolean> = OneShot(false, false),
    val terms: List<RecommendationsItemDomain>? = null,
    val returningVisibleSubject: Boolean = false,
    val returningTextSubject: Boolean = false,
    val targetedCellNumber: OneShot<TargetedCellNumberItemDomain?> = OneShot(null, null)
) {
    var operatorsShown: Boolean = false
}

private typealias Item = PartialViewState<InternetPackageState>

/** The page's config is being fetched. */
class LoadingConfigItem : Item {
    override fun reduce(state: InternetPackageState) = state.copy(loadConfigLoading = true)
}

/** The page's config arrived. */
class ConfigItem(private val config: ResponseGetConfigInternetPackageDomain?) : Item {
    override fun reduce(state: InternetPackageState) = state.copy(loadConfigLoading = false, config = config)
}

/** The page's config could not be fetched: the page goes on without it. */
class ConfigErrorItem : Item {
    override fun reduce(state: InternetPackageState) = state.copy(loadConfigLoading = false)
}

/** The operators arrived. */
class OperatorsItem(val operators: List<OperatorsDomain>) : Item {
    override fun reduce(state: InternetPackageState) = state.copy(termsData = operators, operatorList = operators)
}

/** The user's own number with the operators loaded (if they were), and its operator among them. */
class UserDetailItem(private val cellNumber: String, private val operators: List<OperatorsDomain>?) : Item {
    override fun reduce(state: InternetPackageState) = state.copy(
        cellNumber = OneShot(cellNumber, null), selectedPhoneNumber = cellNumber,
        termsData = operators ?: state.termsData, operatorList = operators ?: state.operatorList,
        selectedOperator = operators?.let { OperatorEnum.operatorOf(it, cellNumber) } ?: state.selectedOperator
    )
}

/** A failure to show once; a pending info request ends. */
class ErrorItem(private val throwable: Throwable) : Item {
    override fun reduce(state: InternetPackageState) = state.copy(throwableData = OneShot(throwable, null), infoLoading = false)
}

/** An operator chosen on the page (UNKNOWN while the operators are not loaded). */
class OperatorChosenItem(private val operator: OperatorEnum) : Item {
    override fun reduce(state: InternetPackageState) = state.copy(
        selectedOperator = Operator(operator), operatorState = Operator(operator), isOperatorOpen = true
    )
}

/** A number picked (a contact or the user's own): written in the field. */
class PhoneSelectItem(private val number: String) : Item {
    override fun reduce(state: InternetPackageState) =
        state.copy(cellNumber = OneShot(number, null), selectedPhoneNumber = number)
}

/** A number typed, normalized. */
class PhoneNumberItem(private val number: String) : Item {
    override fun reduce(state: InternetPackageState) = state.copy(selectedPhoneNumber = number)
}

/** The number's text as typed. */
class PhoneTextItem(private val text: String) : Item {
    override fun reduce(state: InternetPackageState) = state.copy(selectedPhoneNumber = text)
}

/** A number from the phone book: the phone book's pick is written once. */
class ContactItem(private val number: String) : Item {
    override fun reduce(state: InternetPackageState) = state.copy(openPhoneBook = OneShot(number, null), selectedPhoneNumber = number)
}

/** The operator's package info is being fetched. */
class LoadingInfoItem : Item {
    override fun reduce(state: InternetPackageState) = state.copy(infoLoading = true)
}

/** The operator's info arrived for the number typed: its SIM types are offered once. */
class InfoPhoneItem(private val phoneNumber: String) : Item {
    override fun reduce(state: InternetPackageState) =
        state.copy(infoLoading = false, selectedPhoneNumber = phoneNumber, simTypesRequested = OneShot(phoneNumber, null))
}

/** The operator's info arrived for a saved number picked: it is offered once with its operator's SIM types. */
class TargetItem(private val target: TargetedCellNumberItemDomain) : Item {
    override fun reduce(state: InternetPackageState) =
        state.copy(infoLoading = false, targetedCellNumber = OneShot(target, null))
}

/** The saved numbers are being fetched, or refreshed by a pull. */
class RecommendationLoadingItem(private val isRefreshing: Boolean) : Item {
    override fun reduce(state: InternetPackageState) =
        state.copy(returningVisibleSubject = !isRefreshing, returningTextSubject = isRefreshing)
}

/** The saved numbers arrived: listed once. */
class RecommendationItem(private val recommendations: List<RecommendationsItemDomain>) : Item {
    override fun reduce(state: InternetPackageState) = state.copy(
        terms = recommendations, shouldShowPreFactor = OneShot(true, false),
        returningVisibleSubject = false, returningTextSubject = false
    )
}

/** A click that changes nothing on the page (info, close). */
class EmptyItem : Item {
    override fun reduce(state: InternetPackageState) = state
}

/** The same as [EmptyItem]. */
class RefreshItem : Item {
    override fun reduce(state: InternetPackageState) = state
}

/** Reload: a failure shown is done with. */
class ReloadItem : Item {
    override fun reduce(state: InternetPackageState) = state.copy(throwableData = OneShot(null, null))
}
