/*
 * Shows one credit scoring step: the view model is shared through the back stack entry of the
 * scoring navigation graph and gets the step order and credit id as Koin parameters. onCreate asks
 * it for the credit profile. onViewCreated then binds its flows to the title, the two lists, the
 * notice block, the toolbar and the continue button. Continue, back and toolbar actions are
 * forwarded to the view model. Each buttonStateEx emission pops the back stack.
 */
package com.prisalin.app.android.ui.credit.scoring

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.CreditProfileObserver
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.isSuccess
import com.prisalin.mini_domain.model.credit.scoringStep.ResponseCreditScoringConfigItemsDomain
import com.prisalin.app.android.ui.credit.scoring.stepsOnboardingItems.AdapterCreditScoringOnBoardingSteps
import com.prisalin.app.android.ui.credit.scoring.noticeMessages.AdapterCreditScoringStepOnBoardingNoticeMessage
import com.prisalin.app.android.ui.credit.scoring.FragmentCreditScoringStepArgs
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import extensions.setRoundedBackground
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ViewModelOwner
import com.prisalin.databinding.FragmentCreditScoringStepBinding

@OptIn(KoinInternalApi::class)
class FragmentCreditScoringStep : FragmentBase(R.layout.fragment_credit_scoring_step) {
    private val navArgs by navArgs<FragmentCreditScoringStepArgs>()
    private val binding by viewBinding(FragmentCreditScoringStepBinding::bind)

    // Back stack entry of the navigation graph that scopes the view model
    private val backStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.nav_graph_credit_step_scoring)
    }

    /**
     * Reading .value creates or fetches the view model on first access, which is in onCreate. NONE
     * locking is enough because only main-thread lifecycle callbacks and collectors touch it.
     */
    private val viewModel: ViewModelCreditScoringStep by lazy(LazyThreadSafetyMode.NONE) {
        val owner: () -> ViewModelStoreOwner = { backStackEntry }
        val scope = getKoinScope()
        createViewModelLazy(
            ViewModelCreditScoringStep::class,
            { owner().viewModelStore },
            {
                getViewModelFactory(
                    { ViewModelOwner.from(owner()) },
                    ViewModelCreditScoringStep::class,
                    null,
                    { parametersOf(navArgs.stepOrder, navArgs.creditId) },
                    null,
                    scope
                )
            }
        ).value
    }

    private var adapterOnboardingSteps by autoCleared<AdapterCreditScoringOnBoardingSteps>()
    private var adapterNoticeMessage by autoCleared<AdapterCreditScoringStepOnBoardingNoticeMessage>()

    /**
     * The button stays disabled until isButtonEnable emits true, so this retry only runs after the
     * view model allows it.
     */
    private fun onContinueClicked(view: View) {

        viewModel.retryCreditScoreInit()
    }


    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    /**
     * The target follows stepOrder alone. For example, 0 returns to the registration steps and -1
     * returns to home. Passing false keeps that destination on screen.
     */
    private fun navigateAfterResult(isVerified: Boolean?) {
        // Pop back to the registration steps when a step order was given, else to home
        val popUpToDestination = if (navArgs.stepOrder >= 0) {
            R.id.fragment_credit_wallet_registration_steps
        } else {
            R.id.fragment_home
        }
        findNavController().popBackStack(popUpToDestination, false)
    }

    private fun setUpRecyclerViews() {
        // The adapters are recreated on every new view, and item taps are handed to the view
        // model.
        adapterOnboardingSteps=  AdapterCreditScoringOnBoardingSteps{onScoringItemClick(it)}
        binding.recyclerViewSteps.apply {
            adapter = adapterOnboardingSteps
            layoutManager = LinearLayoutManager(requireContext())
        }
        adapterNoticeMessage = AdapterCreditScoringStepOnBoardingNoticeMessage()
        binding.recyclerViewNotice.apply {
            adapter = adapterNoticeMessage
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

            when (item.itemId) {
                android.R.id.home -> {
                    // The home item raises the same back event as the system back button and then
                    // still falls through to the default handling.
                    viewModel.EmitOnBack()
                }
            }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        setStatusBarStyle(R.color.colorPrimary, translucent = true, lightStatusBar = true)


    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerViews()
        // Starts disabled so a tap cannot reach the view model before the first isButtonEnable
        // value.
        binding.buttonContinuePayment.isEnabled = false
        binding.buttonContinuePayment.setOnClickListener {
           onContinueClicked(it)
        }


        // Observe ViewModel states
viewLifecycleOwner.lifecycleScope.launch {
    // Collection is cancelled when the view drops below STARTED and begins again each time it
    // returns, so the views are rebound after coming back to the screen.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.scoringConfig.collect {resource ->

                binding.groupContent.visibility = if (resource?.isSuccess() == true) View.VISIBLE else View.GONE
                binding.progressBarLoading.visibility = if (resource?.isLoading() ==true || resource==null) View.VISIBLE else View.GONE
                // Only the first page is read. An empty page list makes first() throw, and success
                // with null data leaves the views unchanged.
                if (resource?.status == Resource.Status.SUCCESS) {
                    resource.data?.let { data ->
                        data.page.first().let { page ->
                            binding.titleText.text=   page.content.title
                            adapterOnboardingSteps.setItems(page.content.items)
                            binding.noticeTitle.text = page.noticeMessage.title
                            adapterNoticeMessage.setItems(page.noticeMessage.items)
                            setRoundedBackground(binding.viewNoticeBackground, R.color.steel_100, 16)
                            // The toolbar is rebuilt on each successful emission. Its arrow calls
                            // navigateBack, whereas system back and the home item call EmitOnBack.
                            setupToolbar(
                                toolbar          = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar),
                                title            =page.title,

                                navigationIcon = R.drawable.arrow_back,
                                onNavigationClick = { viewModel.navigateBack() }
                            )
                        } }
                    } }
        }}


viewLifecycleOwner.lifecycleScope.launch {
repeatOnLifecycle(Lifecycle.State.STARTED) {
    viewModel.isButtonEnable.collect {
        binding.buttonContinuePayment.isEnabled=it
    }
        }
    }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isButtonLoading.collect {
                    // Shows the button's loading state independently of whether it is enabled.
                    binding.buttonContinuePayment.setLoading(it)
                }
            }
        }
        viewModel.creditProfile.observe( viewLifecycleOwner,CreditProfileObserver()
        )
        // Any emitted value, null included, triggers the pop, and the value itself does not change
        // the destination.
        viewModel.buttonStateEx.observe(viewLifecycleOwner){
            navigateAfterResult(it)
        }

        // Tied to the view lifecycle, so it is removed with the view. While active, it replaces
        // the default back navigation with the view model's back event.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.EmitOnBack()
            }
        })
    }


    private fun onScoringItemClick(item: ResponseCreditScoringConfigItemsDomain){
        viewModel.onScoringItemClick(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before a view exists. This is also where the view model
        // is first created.
        viewModel.getCreditProfile()
    }

    override fun onDestroyView() {

        super.onDestroyView()

    }
}
