/*
 * Runs the credit wallet activation screen. It shows a header tinted with the wallet's colour, a
 * list of steps, requirement checkboxes and an activation button. The fragment is a passive view
 * for a presenter injected with Koin and registered as a lifecycle observer. User actions go out
 * through PublishSubjects: one per step kind, wallet info on every resume, and throttled
 * activation clicks. The presenter calls back into the show, open and set methods to render data
 * or to navigate. The wallet must be read from the "data" argument in onCreate before any view or
 * subject code runs, because nearly every method reads its fund provider code, credit id, title or
 * colour.
 */
package com.prisalin.app.android.ui.credit.steps

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ReceiptAdapter
import app.common.util.extension.resolveColor
import com.google.android.material.button.MaterialButton
import com.jakewharton.rxbinding3.view.clicks
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.activation.ResponseStepRequirementsDomain
import com.prisalin.app.android.domain.model.credit.activation.StepCodeDomain
import com.prisalin.app.android.domain.model.credit.activation.StepDomain
import com.prisalin.app.android.domain.model.credit.wallet.ResponseCreditScoreDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.mini_domain.model.credit.CreditPaymentType
import com.prisalin.navigation.model.credit.NavModelChequeStateFlow
import com.prisalin.navigation.model.credit.NavModelChequeStateFlows
import com.prisalin.navigation.model.credit.NavModelCreditActivationResult
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail
import com.prisalin.navigation.model.credit.NavModelResponseScoreResult
import com.prisalin.navigation.model.credit.Wallet
import creditsteps.BankScoreStreamData
import com.prisalin.app.android.CreditNavigationDirections
import rm.CreditWalletRegistrationStepsView
import creditsteps.StepItem
import creditsteps.mapBankScoreStep
import com.prisalin.app.android.image.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import textlinks.makeLinks
import textviews.applyText
import java.util.concurrent.TimeUnit

/**
 * Implements CreditWalletRegistrationStepsView, so the presenter drives the screen only through
 * the overridden members. Navigation goes through FragmentBase's navigate and
 * navigateWithDirection helpers.
 */
class FragmentCreditWalletRegistrationSteps : FragmentBase(), CreditWalletRegistrationStepsView {

    /**
     * Resolved lazily on first access. It is added to and removed from the fragment lifecycle in
     * onCreate and onDestroy.
     */
    private val presenter: PresenterCreditWalletRegistrationSteps by inject()
    private val imageLoader: ImageLoader by inject()
    /**
     * Falls back to an empty string when arguments are missing or lack the key. It is used both
     * for the terms web view and for the activation result model.
     */
    private  val tacUrl: String by lazy {  arguments?.getString("tacUrl", "") ?: "" }
    /**
     * Assigned only when the "data" argument is a Wallet parcelable. Otherwise any later read
     * throws UninitializedPropertyAccessException, which covers getPrimaryColor, onViewCreated and
     * every emission.
     */
    private lateinit var wallet: Wallet
    /**
     * Mirrors the last value passed to setContentLoading. It is read back through isLoading.
     */
    private var loading: Boolean = false
    /**
     * Holds the last non-null list passed to showRequirements while shown, so setButtonLoading can
     * re-check it. When it is null, the expression null?.firstOrNull{} == null is true, so the
     * button's enabled state depends only on loading.
     */
    private var shownRequirements: List<ResponseStepRequirementsDomain>? = null
    /**
     * Besides being the web view title, it decides whether the web view shows a toolbar: an empty
     * title hides it.
     */
    private val tacTitle: String by lazy {
        arguments?.getString("tacTitle", "")?:""
    }

    /**
     * Receives (fund provider code, credit id) on every onResume through emitWalletInfo.
     */
    override val walletInfoSubject: PublishSubject<Pair<Int, String>> = PublishSubject.create()
    /**
     * Starts as a placeholder subject that nothing feeds. onViewCreated replaces it with the
     * activation button's click stream. Anything that reads this property before onViewCreated
     * keeps the placeholder and never sees clicks.
     */
    override var walletInfoStream: Observable<Pair<Int, String>> = PublishSubject.create()
    /**
     * Together with the following subjects, it is fed from the onStepClicked callback in
     * showSteps, one subject per step code. Each emission carries the step and the wallet's
     * provider code and credit id.
     */
    override val chequeSubject: PublishSubject<BankScoreStreamData> = PublishSubject.create()
    override val digipayScoreSubject: PublishSubject<Unit> = PublishSubject.create()
    override val newBankScoreSubject: PublishSubject<BankScoreStreamData> = PublishSubject.create()
    /**
     * The pair is ordered (credit id, fund provider code), and the same order is used for
     * digitalSignSubject.
     */
    override val bankAccountVerificationSubject: PublishSubject<Pair<String, Int>> = PublishSubject.create()
    override val bankScoreSubject: PublishSubject<Unit> = PublishSubject.create()
    override val bankScoreStepSubject: PublishSubject<BankScoreStreamData> = PublishSubject.create()
    override val uploadSubject: PublishSubject<BankScoreStreamData> = PublishSubject.create()
    /**
     * The triple is (credit id, fund provider code, payment type). openPaymentInfo reorders these
     * fields when it builds the navigation direction.
     */
    override val paymentSubject: PublishSubject<Triple<String, Int, CreditPaymentType>> = PublishSubject.create()
    override val digitalSignSubject: PublishSubject<Pair<String, Int>> = PublishSubject.create()

    fun isLoading(): Boolean {
        return loading
    }

    /**
     * Needs wallet to be initialised. The colour string is resolved through the shared
     * resolveColor extension.
     */
    override fun getPrimaryColor(): Int = resolveColor(wallet.color)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_credit_register_steps, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering the presenter here lets it react to this fragment's lifecycle events until
        // onDestroy removes it.
        lifecycle.addObserver(presenter)

        // The safe cast leaves wallet unset when the argument is missing or has another type. The
        // apply block is needed to reach the outer property from inside the receiver scope.
        arguments?.let {
            (it.getParcelable<Wallet>("data") as? Wallet)?.apply {
                this@FragmentCreditWalletRegistrationSteps.wallet = this
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is bound to viewLifecycleOwner, so it is dropped when the view is
        // destroyed. System back then behaves the same as the toolbar back button.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateUp()
                }
            })

        // The non-null assertion throws if the colour state list resource cannot be resolved.
        requireView().findViewById<ButtonProgress>(R.id.btnActivation).setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )

        // Clears any spinner left on the button before the presenter drives it through
        // setButtonLoading.
        requireView().findViewById<ButtonProgress>(R.id.btnActivation).setLoading(false)

        requireView().findViewById<TextView>(R.id.tvWalletName).text = wallet.title

        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the wallet
        // colour.
        val imagBackground =
            requireView().findViewById<ImageView>(R.id.imgBackground).background
        imagBackground.setColorFilter(
            resolveColor(wallet.color),
            PorterDuff.Mode.SRC_IN
        )

        requireView().findViewById<AppCompatImageButton>(R.id.btnBack)
            .setOnClickListener { navigateUp() }
        // Opens the cancel-activation bottom sheet, keyed by the wallet's fund provider code and
        // credit id.
        requireView().findViewById<MaterialButton>(R.id.btnCancel)
            .setOnClickListener {
                navigate(
                    R.id.action_to_bottom_sheet_credit_cancel_activation,
                    bundleOf(
                        "fundProviderCode" to wallet.navFunProviderCode,
                        "creditId" to wallet.navCreditId
                    )
                )
            }

        // C0 limits clicks on the activation button to one per second
        walletInfoStream = requireView().findViewById<ButtonProgress>(R.id.btnActivation).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .map(::buildWalletInfo)
    }

    /**
     * Loads tacUrl with tacTitle. The toolbar is shown only when the title is non-empty, and the
     * accept-terms control is always hidden.
     */
    override fun openWebView(isTac: Boolean) {
        navigate(
            R.id.action_credit_wallet_registration_steps_to_web_view,
            bundleOf(
                "url" to tacUrl,
                "title" to tacTitle,
                "showToolbar" to (tacTitle.isNotEmpty()),
                "showAcceptTac" to false
            )
        )
    }

    override fun showDescription(
        description: String,
        image: String,
        title: String
    ) {
        // Reveals the subtitle group, which setContentLoading(true) hides.
        requireView().findViewById<Group>(R.id.groupSubtitle).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.text_view_credit_register_description_title).applyText(title)
        requireView().findViewById<TextView>(R.id.text_view_credit_register_description_body).applyText(description)
        // An empty image string hides the icon and skips the image loader, so no empty URL is ever
        // requested.
        requireView().findViewById<ImageView>(R.id.image_view_credit_register_description_icon).visibility =
            if (image.isNotEmpty()) View.VISIBLE else View.GONE

        if (image.isNotEmpty()) {
            imageLoader.load(
                url = image,
                imageView = requireView().findViewById<ImageView>(R.id.image_view_credit_register_description_icon)
            )
        }
    }

    /**
     * When show is false, the activation button is hidden and nothing is inflated. Rows are
     * appended at index childCount, so repeated calls add to the list; only
     * setContentLoading(true) clears it.
     */
    override fun showRequirements(
        show: Boolean,
        requirements: List<ResponseStepRequirementsDomain>?
    ) {
        requireView().findViewById<ButtonProgress>(R.id.btnActivation).visibility =
            if (show) View.VISIBLE else View.GONE
        if (show) {
            // Each row's text is prefix, link label and postfix joined by single spaces. makeLinks
            // then makes the link label portion clickable and opens the requirement's link.
            requirements?.forEach { requirement ->
                val requirementItemView: View = LayoutInflater.from(context)
                    .inflate(R.layout.item_registeration_steps, null)
                requirementItemView.findViewById<TextView>(R.id.text_view_requirement_step).text =
                    "${requirement.description.prefix} ${requirement.description.linkLabel} ${requirement.description.postfix}"
                requirementItemView.findViewById<TextView>(R.id.text_view_requirement_step)
                    .makeLinks(
                        Pair(requirement.description.linkLabel, View.OnClickListener { view ->
                            onRequirementLinkClicked(requirement, view)
                        })
                    )
                // The listener captures the whole list so that each toggle can re-check every
                // requirement, not only the one that changed.
                requirementItemView.findViewById<AppCompatCheckBox>(R.id.checkBoxSteps)
                    .setOnCheckedChangeListener { buttonView, isChecked ->
                        onRequirementChecked(requirement, buttonView, isChecked, requirements)
                    }
                requireView().findViewById<LinearLayout>(R.id.lLRegistrationSteps)
                    .addView(
                        requirementItemView,
                        requireView().findViewById<LinearLayout>(R.id.lLRegistrationSteps).childCount
                    )
            }
            // The button is enabled only if no requirement is unchecked. For example, [checked,
            // unchecked] finds an unchecked item and disables it, while an empty list finds none
            // and enables it. Storing the same list object lets later checkbox toggles show up in
            // shownRequirements.
            if (requirements != null) {
                shownRequirements = requirements
                requireView().findViewById<ButtonProgress>(R.id.btnActivation).isEnabled =
                    requirements.firstOrNull { !it.checked } == null
            }
        }

    }

    override fun showSteps(
        items: List<StepDomain>,
        requirements: List<ResponseStepRequirementsDomain>?
    ) {
        // Returns without doing anything if the fragment is no longer attached to a context.
        val context = context ?: return
        val adapter = ReceiptAdapter()
        // Each step becomes a StepItem that shares the same requirements list. Its link callback
        // opens the requirement link in a web view, and its click callback dispatches on the step
        // code.
        adapter.setItems(items.map { stepData ->
            StepItem(
                data = stepData,
                steps = requirements,
                onRequirementLinkClicked = {
                    navigate(
                        R.id.action_steps_to_webview,
                        bundleOf(
                            "url" to it.additionalLink,
                            "title" to it.description.linkLabel
                        )
                    )
                },
                onStepClicked = {
                    when (it.code) {
                        // Emits only a signal; the presenter is expected to answer by calling
                        // back, for example openDigipayScoreFlow.
                        StepCodeDomain.DIGIPAY_SCORE -> digipayScoreSubject.onNext(
                            Unit
                        )
                        // Unlike most steps, the profile step navigates here directly after
                        // tracking its event, without going through a subject.
                        StepCodeDomain.PROFILE -> {
                            presenter.trackEvent("Credit_Act_Stp_Info_BtN")
                            navigate(
                                R.id.action_steps_to_profile_form,
                                bundleOf(
                                    "data" to wallet.navFunProviderCode,
                                    "creditId" to wallet.navCreditId,
                                    "fundProviderId" to wallet.navFunProviderCode
                                )
                            )
                        }
                        // Tracks the event, then hands the step and wallet codes to the presenter.
                        // The next screen is decided by the presenter's callback, such as
                        // openBankScoreResult.
                        StepCodeDomain.BANK_SCORE ->{
                            presenter.trackEvent("Credit_Act_Stp_CS_BtN")
                            bankScoreStepSubject.onNext(
                                BankScoreStreamData(
                                    step = it,
                                    navFunProviderCode = wallet.navFunProviderCode,
                                    navCreditId = wallet.navCreditId
                                )
                            )
                        }

                        // Same shape as the bank score step, but routed to chequeSubject. The
                        // presenter can then answer with openChequeFlow, openChequeDetail or
                        // openChequeStateFlows.
                        StepCodeDomain.CHEQUE -> {
                            presenter.trackEvent("Credit_Act_Stp_CHQ_BtN")
                            chequeSubject.onNext(
                                BankScoreStreamData(
                                    step = it,
                                    navFunProviderCode = wallet.navFunProviderCode,
                                    navCreditId = wallet.navCreditId
                                )
                            )
                        }
                        // Emits without tracking an event, unlike the bank score step that sends
                        // the same data.
                        StepCodeDomain.NEW_BANK_SCORE -> newBankScoreSubject.onNext(
                            BankScoreStreamData(
                                step = it, navFunProviderCode = wallet.navFunProviderCode,
                                navCreditId = wallet.navCreditId
                            )
                        )

                        // Tracks the document event before emitting the step for the upload flow.
                        StepCodeDomain.UPLOAD -> {
                            presenter.trackEvent("Credit_Act_Stp_DOC_BtN")
                            uploadSubject.onNext(
                                BankScoreStreamData(
                                    step = it, navFunProviderCode = wallet.navFunProviderCode,
                                    navCreditId = wallet.navCreditId
                                )
                            )
                        }

                        // PAYMENT and PRE_PAYMENT share paymentSubject and differ only in the
                        // CreditPaymentType they send, which openPaymentInfo later passes on as
                        // its code.
                        StepCodeDomain.PAYMENT -> paymentSubject.onNext(
                            Triple(
                                wallet.navCreditId,
                                wallet.navFunProviderCode,
                                CreditPaymentType.PAYMENT_STEP
                            )
                        )
                        StepCodeDomain.PRE_PAYMENT -> paymentSubject.onNext(
                            Triple(
                                wallet.navCreditId,
                                wallet.navFunProviderCode,
                                CreditPaymentType.PRE_PAYMENT_STEP
                            )
                        )
                        // DIGITAL_SIGN and BANK_ACCOUNT_VERIFICATION each use their own subject,
                        // with the same (credit id, provider code) pair.
                        StepCodeDomain.DIGITAL_SIGN -> digitalSignSubject.onNext(
                            Pair(
                                wallet.navCreditId,
                                wallet.navFunProviderCode,
                            )
                        )
                        StepCodeDomain.BANK_ACCOUNT_VERIFICATION -> bankAccountVerificationSubject.onNext(
                            Pair(
                                wallet.navCreditId,
                                wallet.navFunProviderCode,
                            )
                        )

                        else -> {}
                    }

                }
            )
        })
        // A new adapter replaces any earlier one on every call, so steps never build up the way
        // requirement rows do.
        requireView().findViewById<RecyclerView>(R.id.receiptSteps).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.receiptSteps).layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        adapter.notifyDataSetChanged()
        // Posting waits until the RecyclerView has been laid out, so the full scroll reaches the
        // new bottom of the content.
        requireView().findViewById<NestedScrollView>(R.id.steps).post { scrollDown() }
    }

    /**
     * A null score is sent as 0 in the numeric field, while scoreString is built from the raw
     * value. Title, description and image are left empty for the result screen.
     */
    override fun openScoreResult(responseCreditScoreDomain: ResponseCreditScoreDomain) {
        navigate(
            R.id.action_steps_to_score_result_fragment,
            bundleOf(
                "data" to NavModelResponseScoreResult(
                    titleStatus = "",
                    description = "",
                    actionText = responseCreditScoreDomain.actionText,
                    color = responseCreditScoreDomain.color,
                    score = responseCreditScoreDomain.score ?: 0,
                    minScore = responseCreditScoreDomain.minScore,
                    maxScore = responseCreditScoreDomain.maxScore,
                    acceptable = responseCreditScoreDomain.acceptableScore,
                    scoreString = responseCreditScoreDomain.score.toString(),
                    image = ""
                )
            )
        )
    }

    /**
     * Passes the message together with the wallet colour, the terms URL and the wallet title. A
     * null title is replaced by an empty string through orEmpty.
     */
    override fun openActivationResult(message: String) {
        navigate(
            R.id.action_steps_to_activation_result,
            bundleOf(
                "data" to NavModelCreditActivationResult(
                    message, wallet.color, tacUrl, wallet.title.orEmpty()
                )
            )
        )
    }

    /**
     * Both score flows start from the wallet's provider code and credit id, with nothing taken
     * from the clicked step.
     */
    override fun openDigipayScoreFlow() {
        navigateWithDirection(
            CreditNavigationDirections.actionToDigipayScoreFlow(wallet.navFunProviderCode, wallet.navCreditId)
        )
    }

    override fun openBankScoreFlow() {
        navigateWithDirection(
            CreditNavigationDirections.actionToBankScoreFlow(wallet.navFunProviderCode, wallet.navCreditId)
        )

    }

    /**
     * The step is converted through mapBankScoreStep. The direction receives the stream's provider
     * code and credit id, followed by the separately passed integer credit id.
     */
    override fun openBankScoreResult(
        bankScoreStreamData: BankScoreStreamData,
        navModelChequeStateFlow: NavModelChequeStateFlow,
        navCreditId: Int
    ) {
        navigateWithDirection(
            CreditNavigationDirections.actionToBankScoreResult(
                mapBankScoreStep(
                    bankScoreStreamData.step,
                    bankScoreStreamData.navFunProviderCode,
                    bankScoreStreamData.navCreditId
                ),
                bankScoreStreamData.navFunProviderCode,
                bankScoreStreamData.navCreditId,
                navCreditId
            )
        )
    }

    /**
     * The direction receives the cheque detail, its state flows and the credit id string
     * unchanged.
     */
    override fun openChequeFlow(
        navModelChequeDetail: NavModelCreditChequeDetail,
        navModelChequeStateFlows: NavModelChequeStateFlows,
        creditId: String
    ) {
        navigateWithDirection(
            CreditNavigationDirections.actionToChequeFlow(
                navModelChequeDetail,
                navModelChequeStateFlows,
                creditId
            )
        )
    }

    /**
     * Reorders the triple to (provider code, payment type code, credit id). For example, ("c1", 5,
     * PAYMENT_STEP) becomes (5, PAYMENT_STEP.code, "c1").
     */
    override fun openPaymentInfo(info: Triple<String, Int, CreditPaymentType>) {
        navigateWithDirection(
            CreditNavigationDirections.actionToPaymentInfo(info.second, info.third.code, info.first)
        )
    }

    override fun openChequeDetail(
        navModelChequeDetail: NavModelCreditChequeDetail,
        navModelChequeStateFlow: NavModelChequeStateFlow
    ) {
        navigateWithDirection(
            CreditNavigationDirections.actionToChequeDetail(navModelChequeDetail, navModelChequeStateFlow)
        )
    }

    /**
     * Combines the presenter's state flows with the wallet's ids and the clicked step's code
     * value.
     */
    override fun openChequeStateFlows(
        bankScoreStreamData: BankScoreStreamData,
        navModelChequeStateFlows: NavModelChequeStateFlows
    ) {
        navigateWithDirection(
            CreditNavigationDirections.actionToChequeStateFlows(
                navModelChequeStateFlows, wallet.navCreditId,
                wallet.navFunProviderCode, bankScoreStreamData.step.code.value
            )
        )
    }

    /**
     * Swaps the (credit id, provider code) pair into (provider code, credit id) for the direction.
     * openVerificationInfo does the same.
     */
    override fun openNavigationInfo(info: Pair<String, Int>) {
        navigateWithDirection(
            CreditNavigationDirections.actionToNavigationInfo(info.second, info.first)
        )
    }

    override fun openVerificationInfo(info: Pair<String, Int>) {
        navigateWithDirection(
            CreditNavigationDirections.actionToVerificationInfo(
                info.second,
                info.first
            )
        )
    }

    /**
     * The button is enabled only if it is not loading and no shown requirement is unchecked. For
     * example, loading false with all requirements checked enables it, and loading true always
     * disables it.
     */
    override fun setButtonLoading(loading: Boolean) {
        requireView().findViewById<ButtonProgress>(R.id.btnActivation).setLoading(loading)
        requireView().findViewById<ButtonProgress>(R.id.btnActivation).isEnabled =
            !loading && shownRequirements?.firstOrNull { !it.checked } == null
    }

    /**
     * While loading, requirement rows are removed and the progress bar replaces the lists. Turning
     * loading off does not bring back the subtitle or the button; showDescription and
     * showRequirements(true) do that.
     */
    override fun setContentLoading(loading: Boolean) {
        this.loading = loading
        requireView().findViewById<LinearLayout>(R.id.lLRegistrationSteps).visibility =
            if (isLoading()) View.GONE else View.VISIBLE
        if (isLoading()) requireView().findViewById<LinearLayout>(R.id.lLRegistrationSteps)
            .removeAllViews()
        requireView().findViewById<ProgressBar>(R.id.nonViewProgress).visibility =
            if (isLoading()) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.receiptSteps).visibility =
            if (isLoading()) View.GONE else View.VISIBLE
        if (loading) {
            requireView().findViewById<Group>(R.id.groupSubtitle).visibility =
                View.GONE
            requireView().findViewById<ButtonProgress>(R.id.btnActivation).visibility = View.GONE
        }
    }


    /**
     * Fires on every resume, including a return from a step flow, so subscribers receive the
     * wallet ids again.
     */
    override fun onResume() {
        super.onResume()
        emitWalletInfo()
    }

    override fun emitWalletInfo() {
        walletInfoSubject.onNext(
            Pair(wallet.navFunProviderCode, wallet.navCreditId)
        )
    }

    /**
     * The click value is ignored; each click maps to the current wallet's (provider code, credit
     * id).
     */
    private fun buildWalletInfo(it: Any): Pair<Int, String> {
        return Pair(wallet.navFunProviderCode, wallet.navCreditId)
    }

    /**
     * Writes the checked state into the domain object itself. Because shownRequirements holds the
     * same list, setButtonLoading later sees the same state.
     */
    private fun onRequirementChecked(
        requirement: ResponseStepRequirementsDomain,
        buttonView: CompoundButton?,
        isChecked: Boolean,
        requirements: List<ResponseStepRequirementsDomain>,
    ) {
        requirement.checked = isChecked
        requireView().findViewById<ButtonProgress>(R.id.btnActivation).isEnabled =
            requirements.firstOrNull { !it.checked } == null
    }

    /**
     * Opens the requirement's additional link in a web view titled with its link label; the
     * clicked view is not used.
     */
    private fun onRequirementLinkClicked(
        requirement: ResponseStepRequirementsDomain,
        view: View,
    ) {
        navigate(
            R.id.action_steps_to_webview,
            bundleOf(
                "url" to requirement.additionalLink,
                "title" to requirement.description.linkLabel
            )
        )
    }

    /**
     * Scrolls the outer NestedScrollView to its bottom. showSteps calls it through post so that it
     * runs after layout.
     */
    private fun scrollDown() {
        requireView().findViewById<NestedScrollView>(R.id.steps)
            .fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Shared by the back button and system back; it pops the navigation back stack one level.
     */
    private fun navigateUp() {
        findNavController().navigateUp()
    }

}
