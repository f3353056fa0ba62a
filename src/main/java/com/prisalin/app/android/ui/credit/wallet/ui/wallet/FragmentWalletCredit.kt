/*
 * Shows the user's credit wallets as a list, plus a terms-and-conditions text and a continue
 * button, and passes user and lifecycle events to a presenter through publish subjects. The
 * presenter answers through the view interface methods. onCreate registers the presenter as a
 * lifecycle observer and reads the first wallet list from the arguments. onViewCreated builds the
 * adapter and wires back press, the toolbar, the privacy text and the button. Each onResume pushes
 * refresh, terms, wallet-list and retry events. privacyUrl and privacyTitle, set by
 * bindPrivacyText, feed the web view and steps navigation, and the web view routes do nothing
 * while privacyUrl is null.
 */
package com.prisalin.app.android.ui.credit.wallet.ui.wallet

import com.prisalin.app.android.image.loader.ImageLoader
import an.TransactionInfoAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.navigation.model.credit.NavModelCreditPreRegistration
import com.prisalin.navigation.model.credit.NavModelCreditWallet
import com.prisalin.navigation.model.credit.NavModelInstallmentList
import com.prisalin.navigation.model.credit.Wallet
import com.prisalin.navigation.model.credit.WalletStatus
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_credit_wallet.*
import on.ReceiptAdapter
import org.koin.android.ext.android.inject
import com.prisalin.traffic_infringement.util.bindText
import com.prisalin.app.android.ui.credit.wallet.ui.wallet.FragmentWalletCreditDirections
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import dn.toWallet
import walletcredit.ViewWalletCredit

class FragmentWalletCredit : FragmentBase(), ViewWalletCredit {

    /**
     * Injected lazily by Koin, it is added as a lifecycle observer in onCreate and removed in
     * onDestroy, so it follows this fragment's lifecycle rather than the view's.
     */
    private val presenter by inject<PresenterWalletCredit>()
    private val walletDependency by inject<ImageLoader>()
    private lateinit var adapter: ReceiptAdapter

    private var initialSubject: Observable<Unit> =
        PublishSubject.create()

    /**
     * Emitted on every onResume, so the presenter reloads wallets each time the screen returns to
     * the foreground, for example after coming back from the web view.
     */
    private val refreshSubject = PublishSubject.create<Unit>()
    private val tacSubject = PublishSubject.create<Unit>()
    private val walletListSubject = PublishSubject.create<NavModelCreditWallet>()

    private var tacAccepted = false
    /**
     * Backs both requestDigiPayScore and requestBankScore, so one requestRetry call reaches both
     * score streams at once.
     */
    private val retrySubject = PublishSubject.create<Unit>()
    private val infoSubject = PublishSubject.create<Unit>()
    /**
     * Receives only wallets whose row click falls in the open-status branch of showWalletList.
     */
    private val walletSelectSubject = PublishSubject.create<Wallet>()

    override fun requestWallets(): Observable<Unit> = refreshSubject
    override fun requestTac(): Observable<Unit> = tacSubject
    override fun requestDigiPayScore(): Observable<Unit> = retrySubject
    override fun requestBankScore(): Observable<Unit> = retrySubject
    /**
     * The same subject is fed by the system back callback and the toolbar close icon, so the
     * presenter handles both the same way.
     */
    override fun closeClicks(): Observable<Unit> = backPressSubject
    override fun statusBarColor(): Variable<Int> = getThemeColor()
    override fun navigateClicks(): Observable<NavModelCreditWallet> = walletListSubject
    override fun tacInfoClicks(): Observable<Unit> = infoSubject
    override fun walletClicks(): Observable<Wallet> = walletSelectSubject

    /** The screen shows no progress of its own. */
    override fun showLoading(loading: Boolean) = Unit

    /**
     * Each domain wallet is converted with toWallet before display, so the list the fragment keeps
     * and republishes is in navigation-model form.
     */
    override fun showWallets(wallets: List<CreditWalletDomain>) {
        showWalletList(NavModelCreditWallet(wallets.map { it.toWallet() }))
    }

    override fun showTacInfo() {
        openPrivacyPage(false)
    }

    override fun close() {
        navigateBack()
    }

    override fun navigateToWallet(navModelCreditWallet: NavModelCreditWallet) {
        showWalletList(navModelCreditWallet)
    }

    /**
     * Besides showing the text, this stores the terms URL and title that the web view and steps
     * navigation read later.
     */
    override fun showTac(tac: com.prisalin.app.android.domain.model.credit.tacResponseAcceptCreditTac.ResponseTacCreditDomain) {
        setPrivacyVisibility(true)
        bindPrivacyText(tac.description, tac.tacTextUrl, tac.title)
    }

    /** The screen shows no scores. */
    override fun showScores(digiPay: ResponseCreditScoreDomain?, bank: ResponseCreditScoreDomain?, loading: Boolean) = Unit

    override fun openWallet(wallet: Wallet) {
        openSteps(wallet)
    }

    override fun activateWallet(wallet: Wallet) {
        openWalletWebView(wallet)
    }

    override fun showHint() {
        openPrivacyPage(false)
    }

    private var privacyVisible: Boolean = true

    /**
     * Touches the synthetic view reference, so it only works while the view exists.
     */
    fun setPrivacyVisibility(visible: Boolean) {
        privacyVisible = visible
        text_view_privacy.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_credit_wallet, container, false)
    }

    /**
     * Pairs with addObserver in onCreate, so the presenter stops getting lifecycle callbacks once
     * the fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    /**
     * walletListSubject republishes the last stored list. That is the list from the arguments
     * until showWalletList replaces it, and onCreate has already initialised it.
     */
    override fun onResume() {
        super.onResume()
        refreshSubject.onNext(Unit)
        tacSubject.onNext(Unit)
        walletListSubject.onNext(walletList)
        requestRetry()
    }

    fun onRetry() {
        canGoBack()
    }

    fun publishWalletList() {
        walletListSubject.onNext(walletList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before any showWalletList call. That method uses the lateinit adapter and would
        // throw if it ran before this line.
        adapter = ReceiptAdapter()
        // Tied to viewLifecycleOwner, so the callback goes away with the view. Because it is
        // enabled, it takes every back press away from the default pop, and closing is left to the
        // presenter.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() {
                backPressSubject.onNext(Unit)
            }
        })
        // The info icon emits infoSubject. The close icon emits backPressSubject, the same as the
        // system back button.
        setupToolbar(
            toolbar_2,
            getString(R.string.credit_purchase_label),
            ContextCompat.getColor(requireContext(), R.color.greyish_brown),
            R.drawable.ic_info,
            {
                infoSubject.onNext(Unit)
            },
            R.drawable.ic_close,
            {
                backPressSubject.onNext(Unit)
            }
        )
        text_view_privacy.setOnClickListener(::onPrivacyClick)
        // The continue button's visibility follows the presenter's plan state for as long as the
        // view lives.
        presenter.creditPlanLiveDataEx.observe(viewLifecycleOwner, ::observeButtonVisibility)
        button_credit_wallet_pre_registration.setOnClickListener(::onContinueClick)
    }

    /**
     * A Resource with null data leaves the visibility as it was, so a state without data does not
     * hide or show the button.
     */
    private fun observeButtonVisibility(planState: Resource<Boolean>) {
        planState.data?.let {
            button_credit_wallet_pre_registration.visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }

    override fun setTacAccepted(accept: Boolean) {
        tacAccepted = accept
    }

    override fun getPrimaryColor(): Int = ContextCompat.getColor(requireContext(), android.R.color.white)

    fun requestRetry() {
        retrySubject.onNext(Unit)
    }

    /**
     * URL and title are overwritten even when null, which turns off the web view routes. A null
     * text leaves the current text in place.
     */
    fun bindPrivacyText(text: String?, url: String?, title: String?) {
        privacyUrl = url
        privacyTitle = title
        text.let {
            if (it != null) text_view_privacy.bindText(it)
        }
    }

    private fun onPrivacyClick(view: View) {
        openPrivacyPage(true)
    }

    private fun onContinueClick(view: View) {
        navigateWithDirection(FragmentWalletCreditDirections.toPreRegistration(NavModelCreditPreRegistration("", "")))
    }

    /**
     * Opens the terms page with the wallet attached and shouldAcceptTac set to true. Nothing
     * happens when privacyUrl is null.
     */
    fun openWalletWebView(wallet: Wallet) {
        privacyUrl?.let {
            navigate(
                R.id.action_credit_wallet_to_credit_web_view, bundleOf(
                    "url" to it,
                    "title" to privacyTitle,
                    "showToolbar" to true,
                    "data" to wallet,
                    "shouldAcceptTac" to true
                )
            )
        }
    }

    fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Not gated on privacyUrl, so the steps screen can receive null tacUrl and tacTitle.
     */
    fun openSteps(wallet: Wallet) {
        navigate(
            R.id.action_credit_wallet_to_steps, bundleOf(
                "data" to wallet,
                "tacUrl" to privacyUrl,
                "tacTitle" to privacyTitle
            )
        )
    }

    /**
     * acceptTac is true when the user taps the privacy text, and false when the presenter calls
     * showTacInfo or showHint.
     */
    fun openPrivacyPage(acceptTac: Boolean) {
        privacyUrl?.let {
            navigate(
                R.id.action_credit_wallet_to_credit_web_view, bundleOf(
                    "url" to it,
                    "title" to privacyTitle,
                    "showToolbar" to true,
                    "shouldAcceptTac" to acceptTac
                )
            )
        }
    }

    private var privacyUrl: String? = null
    private var privacyTitle: String? = null
    private val backPressSubject = PublishSubject.create<Unit>()
    /**
     * Assigned in onCreate, before onResume and publishWalletList read it.
     */
    private lateinit var walletList: NavModelCreditWallet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        // Falls back to an empty list when there are no arguments or no "walletList" entry.
        walletList =
            arguments?.getParcelable("walletList") ?: NavModelCreditWallet(emptyList())
    }

    /**
     * Stores the list so later resumes republish it, then replaces all adapter rows. The recycler
     * gets the adapter and a new vertical LinearLayoutManager on every call, followed by a full
     * notifyDataSetChanged.
     */
    fun showWalletList(walletList: NavModelCreditWallet) {
        this.walletList = walletList
        adapter.updateItems(walletList.items.map {
            // Each row gets the image loader and its wallet. Its click handler records the
            // tracking event first and then picks an action from the wallet's status.
            TransactionInfoAdapter(walletDependency, it) {
                presenter.trackEvent("Credit_Act_MainHome_Card_Prs")
                // Open wallets go to the presenter, finished or inactive ones to their installments
                when (it.status) {
                    WalletStatus.ACTIVE,
                    WalletStatus.INCOMPLETE_DOCUMENTS,
                    WalletStatus.EXPIRED,
                    WalletStatus.OPERATIONAL_INPROGRESS,
                    WalletStatus.OPERATIONAL_REJECTED -> walletSelectSubject.onNext(it)
                    // The status is non-null in this branch, so the ACTIVE fallback is not used
                    // here. A missing title becomes an empty string.
                    WalletStatus.COMPLETED,
                    WalletStatus.READY_TO_CLOSE,
                    WalletStatus.CLOSE,
                    WalletStatus.CLOSE_REJECTED,
                    WalletStatus.CLOSE_CONTRADICTED -> navigateWithDirection(
                        FragmentWalletCreditDirections.toInstallmentList(
                            NavModelInstallmentList(
                                title = it.title ?: "",
                                navCreditId = it.navCreditId,
                                navFunProviderCode = it.navFunProviderCode,
                                color = it.color,
                                status = it.status ?: WalletStatus.ACTIVE
                            )
                        )
                    )
                    // Inactive wallets go to the same installment list, with the same arguments as
                    // the closed statuses.
                    WalletStatus.INACTIVE -> navigateWithDirection(
                        FragmentWalletCreditDirections.toInstallmentList(
                            NavModelInstallmentList(
                                title = it.title ?: "",
                                navCreditId = it.navCreditId,
                                navFunProviderCode = it.navFunProviderCode,
                                color = it.color,
                                status = it.status ?: WalletStatus.ACTIVE
                            )
                        )
                    )
                    else -> {
                        // Any other status, including a null status, opens the wallet's
                        // redirectUrl in the web view with an empty title and no terms acceptance.
                        // Nothing happens when redirectUrl is null.
                        it.redirectUrl?.let { redirectUrl ->
                            navigate(
                                R.id.action_credit_wallet_to_credit_web_view, bundleOf(
                                    "url" to redirectUrl,
                                    "title" to "",
                                    "showToolbar" to true,
                                    "shouldAcceptTac" to false
                                )
                            )
                        }
                    }
                }
            }
        })
        recycler_view_credit_wallet.adapter = adapter
        recycler_view_credit_wallet.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        adapter.notifyDataSetChanged()
    }
}
