/*
 * Runs the OTP confirmation screen of the credit scoring flow: it binds a view model shared across
 * the credit scoring navigation graph and built from the navigation arguments, then mirrors that
 * model's LiveData in the views. Both the system back press and the toolbar's back arrow ask the
 * view model for a cancel dialog instead of leaving directly. Observers switch the confirm button
 * between enabled, disabled and loading, toggle the countdown text and hide the keyboard when
 * loading changes. An emission on resendCountLive pops the back stack, and typing in the pin view
 * clears its error.
 */
package com.prisalin.creditscroing.ui.otp

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import at.toColorStateList
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.navigation.sharedGraphViewModel
import fs.R
import gs.FragmentOtpCreditScoringBinding
import org.koin.core.parameter.parametersOf
import com.prisalin.creditscroing.ui.otp.FragmentOtpCreditScoringArgs
import com.prisalin.common.utils.KeyboardUtils

class FragmentOtpCreditScoring : FragmentBase() {
    private val args: FragmentOtpCreditScoringArgs by navArgs()
    /**
     * The view model is scoped to the credit scoring graph, so every destination in that graph
     * shares one instance; the four arguments are passed as Koin parameters for its construction.
     */
    private val viewModel: ViewModelOtpCreditScoring by sharedGraphViewModel(navGraphId = R.id.nav_graph_credit_scoring) {
        parametersOf(args.cellNumber, args.trackingCode, args.fundProviderCode, args.requestId)
    }
    private lateinit var binding: FragmentOtpCreditScoringBinding
    /**
     * Enabled from creation, so while it is registered a back press opens the cancel dialog
     * instead of popping this screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.showCancelDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        binding = FragmentOtpCreditScoringBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.iconTint =
            ContextCompat.getColor(requireContext(), R.color.credit_scoring_highlight).toColorStateList()
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding keeps a single registration and moves it to the top of the
        // dispatcher on every resume; tying it to this fragment's lifecycle makes it act only
        // while the fragment is started.
        backPressedCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the typed cell number across recreation under the key "CELLNUMBER".
        outState.putString("CELLNUMBER", binding.cellNumberView.text.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A negative fundProviderCode replaces flowIdValue with the graph's start destination id;
        // zero or above keeps the current value.
        viewModel.flowIdValue = if (args.fundProviderCode >= 0) viewModel.flowIdValue
        else
            findNavController().graph.startDestination
        // Starts on first creation, and on recreation only when launchUserProfile() returns null.
        if (savedInstanceState == null || viewModel.launchUserProfile() == null)
            viewModel.start()
        setupToolbar(
            toolbar = view.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.p9_otp_title),
            titleColor = -1,
            navigationIcon = R.drawable.ic_arrow_back,
            onNavigationClick = { viewModel.showCancelDialog() })
        binding.confirmButton.setLoading(false)
        val color = ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!
        binding.confirmButton.setBackgroundTint(color)
        viewModel.otpLive.observe(viewLifecycleOwner) {

        }
        viewModel.configResult.observe(viewLifecycleOwner) {

        }
        viewModel.resendCountLive.observe(viewLifecycleOwner) {
            // With fundProviderCode -1 this pops back to the start destination and keeps it; with
            // 2 it pops back to the emitted destination id and removes that destination as well.
            findNavController().popBackStack(
                if (args.fundProviderCode < 0)
                    findNavController().graph.startDestination
                else
                    it, args.fundProviderCode >= 0
            )
        }
        viewModel.creditDetailSource.observe(viewLifecycleOwner) {

        }
        viewModel.loadingLive.observe(viewLifecycleOwner) {
            KeyboardUtils.hideKeyboard(view)
        }
        binding.pinViewConfirmCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears both the pin view's error and the separate error text.
                binding.pinViewConfirmCode.error = null
                binding.confirmCodeError.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        viewModel.otpValid.observe(viewLifecycleOwner) {
            binding.confirmButton.setEnabled(it)
        }
        // the time left shows only while resend is off
        viewModel.resendStateLive.observe(viewLifecycleOwner) {
            binding.textViewCountDown.visibility = if (it.isEnabled) View.GONE else View.VISIBLE
        }
        viewModel.submitBusy.observe(viewLifecycleOwner) {
            binding.confirmButton.setLoading(it)
        }
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
