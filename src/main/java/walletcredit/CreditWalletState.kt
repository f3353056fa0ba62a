/*
 * Holds the credit wallets screen state and the reducers that change it. Each action's reduce
 * returns a copy of the given state with only its own fields changed, leaving the rest as they
 * were. Start actions set the loading flags, and the matching loaded or error action clears them.
 * Requests such as close, navigation or showing the terms are raised as new OneShot values.
 */
package walletcredit

import com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import com.prisalin.app.android.slick.PartialViewState
import com.prisalin.navigation.model.credit.NavModelCreditWallet
import com.prisalin.navigation.model.credit.Wallet
import com.prisalin.navigation.model.credit.WalletStatus
import mainpage.OneShot

/** What the credit wallets screen renders; the OneShot fields are carried out once. */
data class CreditWalletState(
    val loading: Boolean = false,
    val wallets: List<CreditWalletDomain> = emptyList(),
    val error: Throwable? = null,
    val tacInfoRequested: OneShot<Boolean> = OneShot(false, false),
    val closeRequested: OneShot<Boolean> = OneShot(false, false),
    val navigationRequested: OneShot<Boolean> = OneShot(false, false),
    val navModelCreditWallet: NavModelCreditWallet? = null,
    val tac: ResponseTacCreditDomain? = null,
    val tacReceived: OneShot<Boolean> = OneShot(false, false),
    val tacAccepted: OneShot<Boolean?> = OneShot(null, null),
    val scoreDigiPay: ResponseCreditScoreDomain? = null,
    val scoreBank: ResponseCreditScoreDomain? = null,
    val scoreLoading: Boolean = false,
    val selectedWallet: Wallet? = null,
    val walletActivated: OneShot<Boolean?> = OneShot(null, null),
    val hintRequested: OneShot<Boolean> = OneShot(false, false)
)

/** A score is being fetched. */
class StartLoadingAction : PartialViewState<CreditWalletState> {
    override fun reduce(state: CreditWalletState) = state.copy(scoreLoading = true)
}

class DigiPayScoreLoadedAction(private val score: ResponseCreditScoreDomain) : PartialViewState<CreditWalletState> {
    /**
     * scoreLoading is one flag shared with the bank score, so this clears it even while the bank
     * request is still running.
     */
    override fun reduce(state: CreditWalletState) = state.copy(scoreDigiPay = score, scoreLoading = false)
}

class BankScoreLoadedAction(private val score: ResponseCreditScoreDomain) : PartialViewState<CreditWalletState> {
    override fun reduce(state: CreditWalletState) = state.copy(scoreBank = score, scoreLoading = false)
}

/** A request failed: loading stops. */
class ErrorAction(private val error: Throwable) : PartialViewState<CreditWalletState> {
    /**
     * Earlier wallets and scores stay in place; only the error is replaced, and both loading flags
     * are cleared.
     */
    override fun reduce(state: CreditWalletState) = state.copy(error = error, loading = false, scoreLoading = false)
}

class CloseAction : PartialViewState<CreditWalletState> {
    override fun reduce(state: CreditWalletState) = state.copy(closeRequested = OneShot(true, false))
}

/** The status bar took the screen's colour: nothing for the state. */
class StatusBarColorDoneAction : PartialViewState<CreditWalletState> {
    /**
     * Returns the same instance, so no field changes.
     */
    override fun reduce(state: CreditWalletState) = state
}

class TacLoadingAction : PartialViewState<CreditWalletState> {
    /**
     * Uses the same loading flag as the wallet list, which WalletsLoadedAction and TacLoadedAction
     * each clear.
     */
    override fun reduce(state: CreditWalletState) = state.copy(loading = true)
}

/** The terms: shown, and accepted already unless the user must accept them. */
class TacLoadedAction(private val tac: ResponseTacCreditDomain) : PartialViewState<CreditWalletState> {
    /**
     * tacAccepted starts as the inverse of shouldAccept. Terms that need acceptance start as not
     * accepted (shouldAccept true gives false), and all others start as already accepted.
     */
    override fun reduce(state: CreditWalletState) = state.copy(
        loading = false, tac = tac, tacReceived = OneShot(true, false), tacAccepted = OneShot(!tac.shouldAccept, null)
    )
}

/** The wallets handed to the screen (its arguments). */
class NavAction(private val navModel: NavModelCreditWallet) : PartialViewState<CreditWalletState> {
    /**
     * Stores the nav model together with the navigation request, so the screen reads both from one
     * state.
     */
    override fun reduce(state: CreditWalletState) =
        state.copy(navModelCreditWallet = navModel, navigationRequested = OneShot(true, false))
}

class WalletsLoadedAction(private val wallets: List<CreditWalletDomain>) : PartialViewState<CreditWalletState> {
    /**
     * Replaces the list as a whole and leaves any earlier error set.
     */
    override fun reduce(state: CreditWalletState) = state.copy(wallets = wallets, loading = false)
}

class TacInfoClickAction : PartialViewState<CreditWalletState> {
    override fun reduce(state: CreditWalletState) = state.copy(tacInfoRequested = OneShot(true, false))
}

/** A wallet tapped: an active one opens, another is activated (the terms first where they must be accepted). */
class WalletTapAction(private val wallet: Wallet) : PartialViewState<CreditWalletState> {
    /**
     * Only a wallet with status ACTIVE gives true, and every other status gives false. The wallet
     * is kept in selectedWallet for the step that follows.
     */
    override fun reduce(state: CreditWalletState) = state.copy(
        selectedWallet = wallet, walletActivated = OneShot(wallet.status == WalletStatus.ACTIVE, null)
    )
}
