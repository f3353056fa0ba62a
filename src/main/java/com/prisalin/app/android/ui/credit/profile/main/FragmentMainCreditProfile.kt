/*
 * Shows a credit-profile status screen whose layout is driven entirely by the ViewModel's page
 * state: a countdown, a retryable error or a failure. Two coroutines collect the loading flag and
 * the page state while the view is at least STARTED. Each page-state emission rewrites visibility,
 * texts, images and click handlers for the whole layout. A countdown state starts a one-second
 * timer kept in a field, and when it finishes the ViewModel is asked to refresh the status. A
 * fragment result can also trigger a refresh.
 */
package com.prisalin.app.android.ui.credit.profile.main

import android.os.Bundle
import android.os.CountDownTimer
import android.text.format.DateUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.databinding.FragmentMainCreditProfileBinding
import com.prisalin.imageloader.LoadWithGlide
import creditprofile.CreditProfileArgs
import creditprofile.PageStatus
import extensions.setRoundedBackground
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.utils.viewBinding

class FragmentMainCreditProfile : FragmentBase(R.layout.fragment_main_credit_profile) {

    /**
     * Koin builds the ViewModel with the navigation arguments as its constructor parameter;
     * navArgs is lazy, so it is read on first access to viewModel even though it is declared
     * below.
     */
    private val viewModel: ViewModelMainCreditProfile by viewModel {
        parametersOf(navArgs)
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    private val navArgs: CreditProfileArgs by navArgs()
    /**
     * Holds the single running timer so that a new countdown or onDestroy can cancel it; it stays
     * null until the first countdown state arrives.
     */
    private var countDownTimer: CountDownTimer? = null

    private val binding: FragmentMainCreditProfileBinding by viewBinding(
        viewBindingFactory = FragmentMainCreditProfileBinding::bind
    )

    private fun observeViewModel() {
        // repeatOnLifecycle stops collecting when the view drops below STARTED and restarts on
        // return, so the current state is rendered again each time.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pageLoading.collect { pageLoading ->
                    binding.groupPageLoading.isVisible = pageLoading
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.pageData.collect {
                    // The default group shows only for the three handled states; a null or other
                    // status hides it, and the page-loading group is hidden on every emission.
                    binding.groupDefault.isVisible =
                        it is PageStatus.CountDown || it is PageStatus.RetryError ||
                        it is PageStatus.Failure
                    binding.groupPageLoading.isGone = true
                    binding.buttonRetry.isVisible = it is PageStatus.RetryError
                    binding.progressBarRetryLoading.isVisible =
                        it is PageStatus.RetryError
                    binding.imageViewAnimationFailed.isVisible = it is PageStatus.Failure
                    binding.imageView.isInvisible = it is PageStatus.Failure
                    // The toolbar keeps its space but is hidden when the state is null or has an
                    // empty title, and setUpToolbar then receives an empty string.
                    binding.toolbarContainer.isInvisible = it?.toolbarTitle().isNullOrEmpty()
                    setUpToolbar(it?.toolbarTitle() ?: "")
                    if (it is PageStatus.CountDown) {
                        binding.textViewTitle.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.steel_900
                            )
                        )
                        binding.textViewTitle.isVisible = it.title().isNotEmpty()
                        binding.textViewTitle.text = it.title()
                        binding.textViewDesc.isVisible = it.description().isNotEmpty()
                        binding.textViewDesc.text = it.description()
                        LoadWithGlide.loadImage(binding.imageView, it.imageUrl())
                        // The value is in seconds: 90 shows 01:30 at once and the timer gets 90000
                        // ms. If it is null, no timer starts and the time view keeps whatever
                        // visibility it already had.
                        it.countDown()?.let { countDownVal ->
                            val countDownValue = countDownVal.toLong()
                            with(binding.textViewCountDownTime) {
                                isVisible = true
                                text = DateUtils.formatElapsedTime(countDownValue)
                                setRoundedBackground(
                                    this,
                                    R.color.blue_100,
                                    maxCornerRadius = Int.MAX_VALUE
                                )
                            }
                            // Every countdown emission restarts the timer, including the
                            // re-emission seen after returning to STARTED, because startCountDown
                            // cancels the previous one first.
                            startCountDown(countDownValue * 1000)
                        }
                        binding.buttonExit.isGone = true
                    } else if (it is PageStatus.RetryError) {
                        binding.textViewTitle.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.steel_900
                            )
                        )
                        binding.textViewTitle.isVisible = it.title().isNotEmpty()
                        binding.textViewTitle.text = it.title()
                        binding.textViewDesc.isVisible = it.description().isNotEmpty()
                        binding.textViewDesc.text = it.description()
                        LoadWithGlide.loadImage(binding.imageView, it.imageUrl())
                        binding.textViewCountDownTime.isGone = true
                        // In the retry-error state the exit button is re-enabled with loading
                        // cleared, and a click goes to onRetryClicked.
                        binding.buttonExit.apply {
                            isVisible = true
                            setLoading(false)
                            isEnabled = true
                            setOnClickListener {
                                viewModel.onRetryClicked()
                            }
                        }
                        // retryHidden swaps the retry button for the progress bar, overriding the
                        // visibility set above: true hides the button, keeps its space and shows
                        // the spinner.
                        binding.buttonRetry.isInvisible = it.retryHidden()
                        binding.progressBarRetryLoading.isVisible = it.retryHidden()
                        binding.buttonRetry.setOnClickListener {
                            viewModel.onRetryServiceError()
                        }
                    } else if (it is PageStatus.Failure) {
                        binding.textViewTitle.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.red_500
                            )
                        )
                        binding.textViewTitle.isVisible = it.title().isNotEmpty()
                        binding.textViewTitle.text = it.title()
                        binding.textViewDesc.isVisible = it.description().isNotEmpty()
                        binding.textViewDesc.text = it.description()
                        LoadWithGlide.loadImage(
                            binding.imageViewAnimationFailed,
                            it.imageUrl()
                        )
                        binding.buttonExit.isGone = true
                    }
                }
            }
        }
    }

    private fun setUpToolbar(title: String) {
        setupToolbar(
            toolbar = binding.toolbarContainer.findViewById<Toolbar>(R.id.toolbar),
            title = title,
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = {
                viewModel.navigateBack()
            }
        )
    }

    private fun startCountDown(noOfMillis: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(noOfMillis, 1000) {
            // For example, with 89400 ms left, 89400 / 1000 = 89, plus 1 gives 90 seconds, which
            // is formatted as 01:30 inside the string resource.
            override fun onTick(millisUntilFinished: Long) {
                // Remaining whole seconds, rounded up
                binding.textViewCountDownTime.text =
                    getString(R.string.bank_account_verification_count_down_time).format(
                        DateUtils.formatElapsedTime(
                            millisUntilFinished.div(1000).plus(1)
                        )
                    )
            }

            // Asking the ViewModel to refresh is what moves the screen on; if it emits another
            // countdown state, a new timer starts.
            override fun onFinish() {
                viewModel.refreshCreditProfileStatus()
            }
        }.start()
    }

    /**
     * Cancelling here stops onTick from touching the binding and onFinish from calling the
     * ViewModel once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A refresh happens only when the result bundle holds SHOULD_GET_STATUS set to true; if
        // the key is missing, getBoolean returns false and nothing happens.
        setFragmentResultListener("FRAGMENT_MAIN_CREDIT_PROFILE_GET_STATUS") { _, bundle ->
            if (bundle.getBoolean("SHOULD_GET_STATUS"))
                viewModel.onStatusRefresh()
        }
        observeViewModel()
    }
}
