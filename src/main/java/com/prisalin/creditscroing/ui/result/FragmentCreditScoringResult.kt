/*
 * Shows a credit-scoring result screen with a score gauge, summary scores, personal info, loans,
 * cheque status and HTML notes, all driven by LiveData from a Koin-injected view model built from
 * the navigation arguments. Adapters and the navigation model are created in onCreate and the
 * binding in onCreateView, so onViewCreated can attach lists, click handlers and observers; that
 * order must hold. Each response rebuilds every section in showResult, while separate observers
 * toggle loading, error, section visibility and info messages. Download first reports the storage
 * grant state to the view model; a true credit event then requests the permission, and a full
 * grant reloads the result. Views outside the binding are found through a per-view cache that is
 * cleared when the view is destroyed.
 */
package com.prisalin.creditscroing.ui.result

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.asColor
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.credit_scoring.ResponseCreditDetailDomain
import com.prisalin.navigation.model.creditScoring.NavGraphCreditDetailDomain
import com.prisalin.navigation.model.creditScoring.OtpCreditScoringNavigationModel
import com.prisalin.view_credit_scoring.FrameScoreHolder
import com.prisalin.common.utils.Event
import cs.EventObserver
import fs.R
import gs.FragmentCreditScoringResultBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ps.ChequeAdapter
import ps.ChequeItem
import com.prisalin.creditscroing.ui.result.FragmentCreditScoringResultArgs
import ps.LoanAdapter
import ps.LoanItem
import ps.PersonalInfoAdapter
import ps.PersonalInfoItem
import ps.ScoreAdapter
import scoring.ScoringArgs
import ur.updateTransition
import scoring.ScoreSpectrumItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentCreditScoringResult : FragmentBase() {

    /**
     * Koin passes these parameters by position, so their order must match the view model's
     * definition. Bundle.getInt returns 0 for a missing key, so -1 appears only when arguments
     * itself is null; missing strings become empty, while otp and the two parcelables stay
     * nullable.
     */
    private val viewModelLazy: ViewModelCreditScoringResult by viewModel {
        parametersOf(
            ScoringArgs(
                arguments?.getInt("fundProviderCode") ?: -1,
                arguments?.getString("creditId").orEmpty()
            ),
            arguments?.getString("trackingCode").orEmpty(),
            arguments?.getParcelable<OtpCreditScoringNavigationModel>("otpCreditScoringNavigationModel"),
            arguments?.getString("otp"),
            arguments?.getParcelable<NavGraphCreditDetailDomain>("navGraphCreditDetailDomain")
        )
    }

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentCreditScoringResultBinding
    /**
     * Created in onCreate, which runs before onViewCreated attaches them to the section lists;
     * they live with the fragment, so the same instances are reattached when the view is
     * recreated.
     */
    private lateinit var adapterPersonalInfo: PersonalInfoAdapter
    private lateinit var adapterLoan: LoanAdapter
    private lateinit var adapterCheque: ChequeAdapter
    /**
     * Read from the same argument key that is passed to the view model; when null, the retry
     * button and title stay as the layout defines them.
     */
    private var navigationModel: OtpCreditScoringNavigationModel? = null
    /**
     * Keyed by view id and filled lazily by findCachedViewById.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun getViewModel(): ViewModelCreditScoringResult = viewModelLazy

    /**
     * Non-null cast: it throws if the view does not exist yet or the id is absent, so read it only
     * while the view is alive.
     */
    private val scoreHolder: FrameScoreHolder
        get() = findCachedViewById(R.id.v_credit_scoring_result_score_holder) as FrameScoreHolder


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreditScoringResultBinding.inflate(inflater)
        // Lets binding expressions observe LiveData, such as the view model's, which is set on the
        // next line.
        binding.lifecycleOwner = this
        binding.viewModel = getViewModel()
        return binding.root
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 123 must match the request code in requestPermissions below. An empty permissions array,
        // which the platform sends when a request is cancelled, is ignored.
        if (requestCode == 123 && permissions.isNotEmpty()) {

            // Counts results equal to PackageManager.PERMISSION_GRANTED (0) and reloads only when
            // every permission was granted. For the single storage permission, [0] reloads and a
            // denial does nothing.
            if (grantResults.filter { x -> x == 0 }.size == permissions.count())
                getViewModel().reloadScoringResult()
        }
    }





    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so the callback goes away with the view; system back and the
        // on-screen back button both call navigateUp.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            })

        with(binding) {
            buttonCreditScoringResultBack.setOnClickListener(::onBackButtonClick)
            buttonCreditScoringResultDownload.setOnClickListener(::onDownloadClick)

            // Every section includes the same list id, so the lookup is scoped to the section view
            // to reach that section's own RecyclerView.
            sectionCreditScoringResultPersonalInfo.findViewById<RecyclerView>(R.id.v_component_credit_result_section_list).adapter =
                adapterPersonalInfo
            sectionCreditScoringResultPersonalInfo.findViewById<RecyclerView>(R.id.v_component_credit_result_section_list).layoutManager =
                LinearLayoutManager(context)

            sectionCreditScoringResultLoans.findViewById<RecyclerView>(R.id.v_component_credit_result_section_list).adapter =
                adapterLoan
            sectionCreditScoringResultLoans.findViewById<RecyclerView>(R.id.v_component_credit_result_section_list).layoutManager =
                LinearLayoutManager(context)

            sectionCreditScoringResultCheque.findViewById<RecyclerView>(R.id.v_component_credit_result_section_list).adapter =
                adapterCheque
            sectionCreditScoringResultCheque.findViewById<RecyclerView>(R.id.v_component_credit_result_section_list).layoutManager =
                LinearLayoutManager(context)
            // With nested scrolling off, the lists do not run their own nested scrolling, and
            // scrolling is left to the enclosing layout.
            sectionCreditScoringResultCheque.findViewById<RecyclerView>(R.id.v_component_credit_result_section_list).isNestedScrollingEnabled =
                false
            sectionCreditScoringResultLoans.findViewById<RecyclerView>(R.id.v_component_credit_result_section_list).isNestedScrollingEnabled =
                false
            sectionCreditScoringResultPersonalInfo.findViewById<RecyclerView>(R.id.v_component_credit_result_section_list).isNestedScrollingEnabled =
                false


            // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are
            // registered afresh on recreation.
            getViewModel().responseLive.observe(viewLifecycleOwner, ::showResult)
            getViewModel().resultLive.observe(viewLifecycleOwner, EventObserver())
            getViewModel().detailsLive.observe(viewLifecycleOwner, ::showInfoMessages)
            getViewModel().errorVisibleLive.observe(viewLifecycleOwner, ::onPaymentStateChanged)
            getViewModel().navigationEventLive.observe(viewLifecycleOwner, ::onLayoutReady)
            // Download path: onDownloadClick posts the grant state, a true event here requests the
            // permission, and onRequestPermissionsResult reloads on a full grant.
            getViewModel().creditEventLive.observe(viewLifecycleOwner, ::onStoragePermissionResult)

            getViewModel().isLoading.observe(viewLifecycleOwner, ::updateProgressVisibility)
            getViewModel().scoreVisibleLive.observe(viewLifecycleOwner, ::updateSectionsVisibility)
            (findCachedViewById(R.id.v_credit_scoring_result_retry) as MaterialButton)
                .setOnClickListener(::onRetryClick)

            // A model from payment hides retry and swaps the title. These lookups work because the
            // root view already exists in onViewCreated.
            navigationModel?.run {
                val isFromPayment = isFromPayment
                (findCachedViewById(R.id.v_credit_scoring_result_retry) as MaterialButton).isVisible =
                    !isFromPayment
                (findCachedViewById(R.id.v_credit_scoring_result_title) as TextView).text =
                    getString(
                        if (isFromPayment) R.string.title_credit_scoring_result_payment
                        else R.string.title_credit_scoring_result
                    )
            }
        }

    }

    private fun requestPermissions() {
        requestPermissions(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            123
        )
    }

    private fun updateProgressVisibility(isLoading: Boolean?) {
        // Null counts as false, so the spinner shows only for an exact true.
        binding.progressCreditScoringResult.isVisible = isLoading == true
    }

    private fun updateSectionsVisibility(isVisible: Boolean?) {

        // One flag shows or hides the scores block and all three sections together; null hides
        // them.
        binding.layoutCreditScoringResultScores.isVisible = isVisible == true
        binding.sectionCreditScoringResultPersonalInfo.isVisible = isVisible == true
        binding.sectionCreditScoringResultLoans.isVisible = isVisible == true
        binding.sectionCreditScoringResultCheque.isVisible = isVisible == true
    }

    private fun onRetryClick(view: View) {
        getViewModel().requestRetry()
    }

    private fun showResult(getResponseCreditDate: ResponseCreditDetailDomain?) {


        with(binding) {

            (findCachedViewById(R.id.v_credit_scoring_result_content) as LinearLayout).isVisible = true
            // The content layout is shown even for null. Only a non-null response refreshes the
            // sections, so a null leaves the previous values on screen.
            getResponseCreditDate?.run {
                with(scoreHolder) {
                    // Get a list of scores based on spectrum data
                    val scores = getResponseCreditDate.summary.spectrum
                        .filter { it.max > -1 && it.min > -1 }
                        .map {
                            // Ranges with a negative bound are dropped from the gauge. The color
                            // lookup below still searches the full spectrum.
                            ScoreSpectrumItem(it.min, it.max, it.color.asColor(), it.color.asColor())
                        }
                    val finalScore = summary.score
                    // Ranges include min and exclude max. With [0,500) and [500,800), a score of
                    // 500 takes the second range's color. A score at or above every max matches
                    // none and falls back to 0, a transparent color int.
                    val color =
                        summary.spectrum.firstOrNull { finalScore < it.max && finalScore >= it.min }?.color?.asColor()
                            ?: 0

                    setScores(scores, finalScore, color)
                    // The listener captures this response, so a tap shows the spectrum of the
                    // result currently displayed.
                    setOnClickListener { onScoreFrameClick(getResponseCreditDate, it) }
                }

                (findCachedViewById(R.id.v_component_credit_result_section_chevron) as TextView)
                    .setTextColor(scoreHolder.scoreColor)

                (findCachedViewById(R.id.v_component_credit_result_section_title) as TextView)
                    .setTextColor(scoreHolder.scoreColor)

                // These colors read scoreHolder.scoreColor after setScores above, so they follow
                // whatever value that call left there.
                binding.textCreditScoringResultRiskDescription.setTextColor(scoreHolder.scoreColor)

                // An alpha of 10 out of 255 over the score color's RGB gives a faint tint; for
                // 0xFFE53935 the background becomes 0x0AE53935.
                binding.viewCreditScoringResultScoreBackground.setBackgroundColor(
                    Color.argb(
                        10,
                        Color.red(scoreHolder.scoreColor),
                        Color.green(scoreHolder.scoreColor),
                        Color.blue(scoreHolder.scoreColor)
                    )
                )



                binding.textCreditScoringResultTotalScoreTitle.text = summary.totalScore.title
                binding.textCreditScoringResultTotalScoreValue.text = summary.totalScore.value
                binding.recyclerCreditScoringResultScores.adapter = ScoreAdapter(summary.scores)
                // Uses the same range rule as the gauge color. With no matching range, riskDesc is
                // null and the TextView shows empty text.
                binding.textCreditScoringResultRiskDescription.text = summary.spectrum.firstOrNull {
                    summary.score < it.max && summary.score >= it.min
                }?.riskDesc

                personalDetail.run {


                    // Three rows in fixed order: first name, last name, national code.
                    adapterPersonalInfo.submit(
                        mutableListOf<PersonalInfoItem>().apply {
                            add(PersonalInfoItem(getString(R.string.first_name), firstName))
                            add(PersonalInfoItem(getString(R.string.last_name), lastName))
                            add(PersonalInfoItem(getString(R.string.ssno), nationalCode))
                        }.toList()
                    )

                    // Each submit is followed by notifyDataSetChanged so the whole list redraws.
                    adapterPersonalInfo.notifyDataSetChanged()

                    sectionCreditScoringResultPersonalInfo.findViewById<TextView>(R.id.v_component_credit_result_section_header).text =
                        getString(R.string.title_personal_info)

                }

                contracts.run {

                    // One LoanItem per contract, in the order received; an empty contract list
                    // leaves the section with only its header.
                    adapterLoan.submit(
                        this.map {
                            LoanItem(
                                it.creditorName,
                                it.start,
                                it.end,
                                it.creditorImage,
                                true
                            )
                        }
                    )
                    adapterLoan.notifyDataSetChanged()
                    sectionCreditScoringResultLoans.findViewById<TextView>(R.id.v_component_credit_result_section_header).text =
                        getString(R.string.title_loans)
                }

                sectionCreditScoringResultCheque.findViewById<TextView>(R.id.v_component_credit_result_section_header).text =
                    getString(R.string.title_cheques)

                chequeStatus.run {


                    val bg = color.asColor()
                    // The cheque section always holds exactly one row, built from chequeStatus.
                    adapterCheque.submit(listOf(ChequeItem(true, status, bg)))
                    adapterCheque.notifyDataSetChanged()

                }


                if (getResponseCreditDate.notes.isNotEmpty()) {
                    textCreditScoringResultNotes.isVisible = true
                } else {

                    textCreditScoringResultNotes.isVisible = false
                }
                // This check runs after the visibility set above, so a result that arrives while
                // the error is shown keeps the notes hidden. onPaymentStateChanged covers the
                // reverse order.
                if (getViewModel().errorVisibleLive.value == true) {

                    binding.textCreditScoringResultNotes.isVisible = false
                }

                // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    binding.textCreditScoringResultNotes.text = Html.fromHtml(
                        getResponseCreditDate.notes,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                else
                    binding.textCreditScoringResultNotes.text = Html.fromHtml(getResponseCreditDate.notes)
            }

        }

    }

    private fun onScoreFrameClick(creditDetail: ResponseCreditDetailDomain, view: View) {
        // Passes the full spectrum, including ranges the gauge filtered out, together with the raw
        // score.
        getViewModel().showSpectrum(creditDetail.summary.spectrum, creditDetail.summary.score)
    }

    /**
     * An empty list hides the info box and leaves its old text in place. Otherwise each message is
     * parsed as HTML, and joinToString builds one plain String with ", " between the parsed texts.
     */
    private fun showInfoMessages(messages: List<String>) {

        (findCachedViewById(R.id.v_credit_scoring_result_score_info) as ConstraintLayout).isVisible =
            messages.isNotEmpty()
        if (messages.isNotEmpty())
            (findCachedViewById(R.id.v_credit_scoring_result_score_info_text) as TextView).text =
                messages.map { message -> HtmlCompat.fromHtml("$message\n", HtmlCompat.FROM_HTML_MODE_LEGACY) }
                    .joinToString()
    }


    private fun onDownloadClick(view: View) {
        // Sends whether storage write is already granted. A true creditEventLive event in reply
        // leads to the permission request.
        getViewModel().postCreditEvent(
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        )
    }

    /**
     * Null is treated as no error, so the error layout hides and the download button shows.
     */
    private fun onPaymentStateChanged(isVisible: Boolean?) {
        (findCachedViewById(R.id.v_credit_scoring_result_error) as LinearLayout).isVisible =
            isVisible == true
        // An error hides the notes and the download button. The button shows again when the
        // error clears; the notes are set again by showResult.
        if (isVisible == true)
            binding.textCreditScoringResultNotes.isVisible = false
        binding.buttonCreditScoringResultDownload.isVisible = isVisible != true

    }

    private fun onLayoutReady(it: Event<Boolean>) {
        // Acts only when getContentIfNotHandled returns true; the work runs in the fragment's
        // lifecycleScope on the main thread.
        if (it.getContentIfNotHandled() == true) {
            lifecycleScope.launch(Dispatchers.Main) {

                binding.constraintCreditScoringResultRoot.updateTransition(context)
            }
        }
    }

    private fun onStoragePermissionResult(it: Event<Boolean>) {
        // Uses the same guard as onLayoutReady. A true event starts the request, and its answer
        // arrives in onRequestPermissionsResult.
        if (it.getContentIfNotHandled() == true) {
            requestPermissions()
        }
    }

    /**
     * Runs before onCreateView and onViewCreated, which need these adapters and the navigation
     * model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapterPersonalInfo = PersonalInfoAdapter()
        adapterLoan = LoanAdapter()
        adapterCheque = ChequeAdapter()
        navigationModel = parseNavigationModel()
    }

    private fun onBackButtonClick(v: View) {
        navigateBack()
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Gives FragmentBase the same instance that getViewModel returns.
     */
    override fun provideViewModel(): ViewModelBase = getViewModel()


    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the old hierarchy; clearing the cache makes the next lookups
        // search the new view.
        viewCache.clear()
    }

    // Looks a view up in the fragment's root view and keeps it until the view is destroyed
    private fun findCachedViewById(id: Int): View? {
        viewCache[id]?.let { return it }
        // Before the view exists this returns null and caches nothing, so a later call searches
        // again.
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    private fun parseNavigationModel(): OtpCreditScoringNavigationModel? {
        val data =
            arguments?.getParcelable<OtpCreditScoringNavigationModel>("otpCreditScoringNavigationModel")

        return data
    }

    private val navArgsLazy: FragmentCreditScoringResultArgs by navArgs()


}
