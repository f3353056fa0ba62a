package topup

import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpConfigDomain
import com.prisalin.app.android.datanetwork.model.topUp.ResponseTopUpInfoDomain
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.common.utils.PhoneNumber
import com.prisalin.navigation.model.bill.TopUpConfirmParams
import com.prisalin.navigation.model.topup.TopUpInfoOs
import com.prisalin.remote.ErrorHandler
import mainpage.OneShot
import topupconfirm.toOs

/**
 * What the top-up screen renders. The OneShot fields are carried out once (close, clear, an error,
 * the contacts opened, the amounts or the confirm step opened); the rest is shown at each render.
 */
data class ViewStateTopUp(
    val closePage: OneShot<Boolean> = OneShot(false, false),
    val showTopUpInfo: OneShot<Boolean> = OneShot(false, false),
    val topUpInfo: ResponseTopUpInfoDomain? = null,
    val clearInput: OneShot<Boolean> = OneShot(false, false),
    val operator: OperatorEnum = OperatorEnum.UNKNOWN,
    val isPhoneNumberValid: Boolean = false,
    val isLoading: Boolean = false,
    val phoneNumber: String = "",
    val error: OneShot<Throwable?> = OneShot(null, null),
    val updateCellNumber: OneShot<Boolean> = OneShot(false, false),
    val targetNumber: TargetedCellNumberItemDomain? = null,
    val hideKeyboard: OneShot<Boolean> = OneShot(false, false),
    val operators: List<OperatorsDomain>? = null,
    val openContacts: OneShot<Boolean> = OneShot(false, false),
    val simTypeVisible: OneShot<Boolean?> = OneShot(null, null),
    val topUpConfig: ResponseTopUpConfigDomain? = null,
    val updateRecommendations: OneShot<Boolean> = OneShot(false, false),
    val recommendations: List<RecommendationsItemDomain>? = null,
    val isRefreshing: Boolean = false,
    val isRecommendationsLoading: Boolean = false,
    val refreshCellNumber: OneShot<Boolean> = OneShot(false, false),
    val contactNumber: OneShot<String?> = OneShot(null, null),
    val navigateToConfirm: OneShot<Boolean> = OneShot(false, false),
    val confirmParams: TopUpConfirmParams? = null,
    val navigateToAmounts: OneShot<Boolean> = OneShot(false, false),
    val topUpInfoOs: TopUpInfoOs? = null,
    val amountIds: IntArray? = null,
    val simType: SimType? = null,
    val campaign: OneShot<ResponseTopUpConfigDomain.CampaignInfo?> = OneShot(null, null),
    val wentToNext: OneShot<Boolean?> = OneShot(null, null),
    val message: OneShot<String?> = OneShot(null, null)
)

private typealias Action = PartialViewState<ViewStateTopUp>

private fun once() = OneShot(true, false)

/** The screen (re)started: the number is written again. */
class Initialize : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(refreshCellNumber = once())
}

/** The state its function gives, rendered again (an edit click renders a copy). */
class Rerender(private val next: (ViewStateTopUp) -> ViewStateTopUp) : Action {
    override fun reduce(state: ViewStateTopUp) = next(state)
}

class ClosePage : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(closePage = once())
}

class TopUpConfigLoading : Action {
    override fun reduce(state: ViewStateTopUp) = state
}

class UpdateTopUpConfig(private val config: ResponseTopUpConfigDomain) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(topUpConfig = config)
}

/** The page goes on without its banner and terms. */
class TopUpConfigFailed : Action {
    override fun reduce(state: ViewStateTopUp) = state
}

class ShowCampaign(private val campaign: ResponseTopUpConfigDomain.CampaignInfo) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(campaign = OneShot(campaign, null))
}

class UpdateWentToNext : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(wentToNext = OneShot(true, null))
}

/** An operator picked on the selector: the number's saved target no longer holds. */
class UpdateSelected(private val operator: OperatorEnum) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(operator = operator, targetNumber = null)
}

/** The operator of the number's prefix; the SIM type is offered for a known one. */
class UpdateDetectedOperator(private val operator: OperatorEnum) : Action {
    override fun reduce(state: ViewStateTopUp) =
        state.copy(operator = operator, simTypeVisible = OneShot(operator != OperatorEnum.UNKNOWN, null))
}

/** A number typed (or a contact's): valid when it is a whole mobile number; shorter than a prefix, no operator. */
class UpdatePhoneNumber(private val number: PhoneNumber) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(
        phoneNumber = number.rawPhoneNumber, isPhoneNumberValid = number.isValid, targetNumber = null,
        operator = if (number.length < 4 || !isValidPrefix(number.prefix)) OperatorEnum.UNKNOWN else state.operator
    )

    companion object {
        /** A mobile number's prefix: 09 and two digits. */
        fun isValidPrefix(prefix: String) = prefix.length == 4 && prefix.startsWith("09") && prefix.all { it.isDigit() }
    }
}

/** A contact's number and name picked: the number written, the name shown once. */
class UpdatePhoneNumberContact(private val contact: Pair<*, *>) : Action {
    override fun reduce(state: ViewStateTopUp): ViewStateTopUp {
        val number = PhoneNumber(contact.first.toString())
        return state.copy(
            phoneNumber = number.normalized(), isPhoneNumberValid = number.isValid, targetNumber = null,
            contactNumber = OneShot(contact.second?.toString(), null), updateCellNumber = once()
        )
    }
}

/** A number handed from the contacts: written in the field once. */
class UpdateContactNumber(private val number: PhoneNumber) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(
        phoneNumber = number.normalized(), isPhoneNumberValid = number.isValid, targetNumber = null,
        contactNumber = OneShot(number.normalized(), null)
    )
}

class OpenContacts(private val open: Boolean) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(openContacts = OneShot(open, false))
}

class UpdateSimType(private val simType: SimType) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(simType = simType)
}

/** The number, operator and SIM type cleared. */
class Clear : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(
        phoneNumber = "", isPhoneNumberValid = false, operator = OperatorEnum.UNKNOWN, targetNumber = null,
        simType = null, clearInput = once()
    )
}

class UpdateOperators(val operators: List<OperatorsDomain>) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(operators = operators)
}

/** The user's own number offered when nothing is typed yet, with its operator among the operators. */
class UpdateUserProfile(private val cellNumber: String, private val operators: List<OperatorsDomain>?) : Action {
    override fun reduce(state: ViewStateTopUp): ViewStateTopUp {
        if (state.phoneNumber.isNotEmpty()) return state.copy(operators = operators ?: state.operators)
        val operator = OperatorEnum.operatorOf(operators, cellNumber).operator
        return state.copy(
            operators = operators ?: state.operators, phoneNumber = cellNumber,
            isPhoneNumberValid = PhoneNumber(cellNumber).isValid, updateCellNumber = once(),
            operator = if (operator == OperatorEnum.ERROR) OperatorEnum.UNKNOWN else operator
        )
    }
}

/** A failure shown once; what was loading stops. */
class UpdateError(private val throwable: Throwable, private val converter: ErrorHandler) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(
        error = OneShot(throwable, null), isLoading = false, isRefreshing = false, isRecommendationsLoading = false
    )
}

class TopUpInfoLoading : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(isLoading = true, hideKeyboard = once())
}

/** The operator's amounts for the number typed: the amounts open. */
class UpdateTopUpInfo(private val info: ResponseTopUpInfoDomain) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(
        isLoading = false, topUpInfo = info, topUpInfoOs = info.toOs(), navigateToAmounts = once()
    )
}

/** A saved number's operator amounts: the amounts open for that number, its operator and SIM type. */
class UpdateRecommendationTopUpInfo(
    private val targetNumber: TargetedCellNumberItemDomain,
    private val info: ResponseTopUpInfoDomain
) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(
        isLoading = false, targetNumber = targetNumber, topUpInfo = info, topUpInfoOs = info.toOs(),
        simType = targetNumber.simType, navigateToAmounts = once()
    )
}

/** The saved numbers are being fetched, or refreshed by a pull. */
class RecommendationsLoading(private val refreshing: Boolean) : Action {
    override fun reduce(state: ViewStateTopUp) =
        state.copy(isRefreshing = refreshing, isRecommendationsLoading = !refreshing)
}

class UpdateRecommendations(private val recommendations: List<RecommendationsItemDomain>) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(
        recommendations = recommendations, updateRecommendations = once(),
        isRefreshing = false, isRecommendationsLoading = false
    )
}

/** The confirm step opens with the amount picked. */
class ConfirmTopUp(private val params: TopUpConfirmParams) : Action {
    override fun reduce(state: ViewStateTopUp) = state.copy(confirmParams = params, navigateToConfirm = once())
}
