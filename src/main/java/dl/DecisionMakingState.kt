package dl

import com.prisalin.app.android.domain.model.credit.inquiry.state.VolunteerStateDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.app.android.ui.credit.decision.Destination
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.navigation.model.credit.NavModelCreditDecisionMaking
import com.prisalin.navigation.model.credit.Wallet
import dn.toWallet
import mainpage.OneShot

/**
 * What the credit decision screen renders. The OneShot fields are carried out once; the first
 * render asks the screen for its decision.
 */
data class DecisionMakingState(
    val error: OneShot<Throwable?> = OneShot(null, null),
    val walletCheck: OneShot<Boolean> = OneShot(false, false),
    val retry: OneShot<Boolean> = OneShot(false, false),
    val notifyDecision: OneShot<Boolean> = OneShot(true, false),
    val destination: OneShot<Destination> = OneShot(Destination.NONE, Destination.NONE),
    val wallets: List<CreditWalletDomain> = emptyList(),
    val resultUrl: String = "",
    val chequeGuideUrl: String = "",
    val cellOwnershipGuideUrl: String = "",
    val resultPageUrl: OneShot<String> = OneShot("", ""),
    val actionRequested: OneShot<Boolean> = OneShot(false, false),
    val decision: NavModelCreditDecisionMaking? = null,
    val wallet: OneShot<Wallet?> = OneShot(null, null)
)

/** Nothing for the state (the status bar took the screen's colour). */
class EmptyAction : PartialViewState<DecisionMakingState> {
    override fun reduce(state: DecisionMakingState) = state
}

/** Opened with a decision (a credit and what to do with it): the action is carried out. */
class DecisionLoaded(private val decision: NavModelCreditDecisionMaking) : PartialViewState<DecisionMakingState> {
    override fun reduce(state: DecisionMakingState) =
        state.copy(decision = decision, actionRequested = OneShot(true, false))
}

/**
 * The user's credit wallets: with any, the screen goes to them; with none, the volunteer state
 * says where the user stands.
 */
class WalletsLoaded(private val wallets: List<CreditWalletDomain>, private val hasVolunteers: Boolean) :
    PartialViewState<DecisionMakingState> {
    override fun reduce(state: DecisionMakingState) = state.copy(
        wallets = wallets,
        destination = if (wallets.isNotEmpty()) OneShot(Destination.WALLET, Destination.NONE) else OneShot(Destination.NONE, Destination.NONE),
        retry = OneShot(wallets.isEmpty(), false)
    )
}

/** The volunteer state and its pages: onboarding first, then the registration form, then its result. */
class VolunteerLoaded(
    private val volunteerState: VolunteerStateDomain,
    private val resultUrl: String,
    private val chequeGuideUrl: String,
    private val cellOwnershipGuideUrl: String
) : PartialViewState<DecisionMakingState> {
    override fun reduce(state: DecisionMakingState) = state.copy(
        resultUrl = resultUrl, chequeGuideUrl = chequeGuideUrl, cellOwnershipGuideUrl = cellOwnershipGuideUrl,
        destination = OneShot(
            when (volunteerState) {
                VolunteerStateDomain.ON_BOARDING -> Destination.ON_BOARDING
                VolunteerStateDomain.ON_BOARDED, VolunteerStateDomain.PREREGISTERING -> Destination.FORM
                else -> Destination.RESULT
            }, Destination.NONE
        )
    )
}

/** A credit's wallet fetched for the decision's action, which is carried out with it. */
class WalletFundLoaded(private val wallet: CreditWalletDomain, private val type: FeatureActionType) :
    PartialViewState<DecisionMakingState> {
    override fun reduce(state: DecisionMakingState) = state.copy(
        wallet = OneShot(wallet.toWallet(), null),
        actionRequested = OneShot(state.decision != null, false)
    )
}

/** The wallets could not be read: the error shows and the screen leaves. */
class WalletsFailed(private val error: Throwable) : PartialViewState<DecisionMakingState> {
    override fun reduce(state: DecisionMakingState) = failed(state, error)
}

/** The volunteer state could not be read. */
class VolunteerFailed(private val error: Throwable) : PartialViewState<DecisionMakingState> {
    override fun reduce(state: DecisionMakingState) = failed(state, error)
}

/** The decision's credit could not be read. */
class ActionFailed(private val error: Throwable) : PartialViewState<DecisionMakingState> {
    override fun reduce(state: DecisionMakingState) = failed(state, error)
}

private fun failed(state: DecisionMakingState, error: Throwable) = state.copy(
    error = OneShot(error, null),
    destination = OneShot(Destination.ERROR, Destination.NONE)
)
