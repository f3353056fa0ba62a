/*
 * Declares the credit wallets screen's contract: Observable streams for each request or tap it
 * emits, and render methods the presenter calls with values taken from CreditWalletState.
 */
package walletcredit

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import com.prisalin.navigation.model.credit.NavModelCreditWallet
import com.prisalin.navigation.model.credit.Wallet
import io.reactivex.Observable

/** The credit wallets screen as PresenterWalletCredit drives it: its requests and taps, and what it renders. */
interface ViewWalletCredit {
    /**
     * DigiPay and bank scores are requested through separate streams.
     */
    fun requestDigiPayScore(): Observable<Unit>
    fun requestBankScore(): Observable<Unit>
    fun closeClicks(): Observable<Unit>
    fun statusBarColor(): Variable<Int>
    fun requestTac(): Observable<Unit>
    /**
     * Each click carries the navigation model to hand to the wallet screen.
     */
    fun navigateClicks(): Observable<NavModelCreditWallet>
    fun requestWallets(): Observable<Unit>
    fun tacInfoClicks(): Observable<Unit>
    /**
     * Emits the tapped wallet, whose status decides whether it is opened or activated.
     */
    fun walletClicks(): Observable<Wallet>

    fun showLoading(loading: Boolean)
    fun showWallets(wallets: List<CreditWalletDomain>)
    fun showTacInfo()
    fun close()
    fun navigateToWallet(navModelCreditWallet: NavModelCreditWallet)
    /** The terms: the line that opens them (their title and link) shows. */
    fun showTac(tac: com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain)
    /**
     * Either score may be null while it has not been loaded yet.
     */
    fun showScores(digiPay: ResponseCreditScoreDomain?, bank: ResponseCreditScoreDomain?, loading: Boolean)
    fun setTacAccepted(accepted: Boolean)
    fun openWallet(wallet: Wallet)
    fun activateWallet(wallet: Wallet)
    fun showHint()
}
