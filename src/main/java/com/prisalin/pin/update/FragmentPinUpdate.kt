/*
 * Connects a numeric keypad and a pin view to ViewModelUpdatePin for changing the PIN. Keypad taps
 * edit the pin view, and the pin view reports its value through pinCallback, which writes it into
 * the view model's input flow. Six lifecycle-bound collectors then turn the view model's boolean
 * states back into view changes: they detach input, change the title, clear the pin, show an error
 * or leave the screen. The pin view and its callback are set up before the collectors start.
 */
package com.prisalin.pin.update

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.pin.R
import com.prisalin.pin.databinding.FragmentPinUpdateBinding
import com.prisalin.common.utils.KeyboardUtils.hideKeyboard
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import zn.NumPadListener
import com.prisalin.common.utils.viewBinding

class FragmentPinUpdate : FragmentBase(R.layout.fragment_pin_update) {
    private val binding by viewBinding<FragmentPinUpdateBinding>(FragmentPinUpdateBinding::bind)
    private val pinViewModel: ViewModelUpdatePin by koinViewModel()
    override fun provideViewModel(): ViewModelBase = pinViewModel
    /**
     * One stored lambda instance; togglePinCallback reattaches this same instance, so detaching
     * and reattaching leaves the view as setupViews left it.
     */
    private var pinCallback: (String) -> Unit =
        { pin: String -> pinViewModel.getPinInputFlow().value = pin }

    /**
     * The 500 ms delay suspends the successState collector itself. If the fragment drops below
     * STARTED during the wait, repeatOnLifecycle cancels the block and navigateUp is never called.
     */
    private suspend fun handleChangedSuccessfully(isSuccess: Boolean) {
        if (isSuccess) {
            pinViewModel.showMessage(getString(R.string.pin_successfully_changed))
            delay(500)
            pinViewModel.navigateUp()
        }
    }

    private fun clearPin(isEnabled: Boolean) {
        if (isEnabled) {
            binding.pinView.clearPin()
        }
    }

    private fun showPinMessage(isShown: Boolean) {
        if (isShown) {
            binding.pinView.setTitleRes(R.string.pin_update_hint)
        }
    }

    // Pin input is ignored while the flag is set
    private fun togglePinCallback(isFree: Boolean) {
        // A false value restores the lambda set in setupViews; a true value drops it, so taps
        // still change the view but nothing reaches the view model.
        binding.pinView.pinCallback = if (isFree) null else pinCallback
    }

    /**
     * Unlike handleMismatch, shows the error state for 400 ms before clearing. The wait also
     * pauses the mismatchState collector, so a later emission is handled only afterwards.
     */
    private suspend fun handlePinNotMatch(isMismatch: Boolean) {
        if (isMismatch) {
            binding.pinView.showError()
            delay(400)
            clearAndShowPinMismatch()
        }
    }

    private fun handleMismatch(isError: Boolean) {
        if (isError) {
            clearAndShowPinMismatch()
        }
    }

    /**
     * Each flow gets its own coroutine so a delayed handler cannot block the others. Apart from
     * loadingState, a false value does nothing. Leaving STARTED cancels every collector and
     * returning restarts it, so a flow that replays its latest value runs its handler again.
     */
    private fun initObservers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pinViewModel.loadingState.collect {
                    togglePinCallback(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pinViewModel.stepLockedState.collect {
                    showPinMessage(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pinViewModel.inputEnabledState.collect {
                    clearPin(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pinViewModel.mismatchState.collect { isMatch ->
                    handlePinNotMatch(isMatch)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pinViewModel.errorState.collect {
                    handleMismatch(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                pinViewModel.successState.collect {
                    handleChangedSuccessfully(it)
                }
            }
        }

    }

    private fun setupViews() {
        view?.let { hideKeyboard(it) }
        binding.keypad.setOnClickListener(object : NumPadListener {
            override fun onDigitClick(digit: Short) {
                binding.pinView.inputDigit(digit)
            }

            override fun onDeleteClick() {
                binding.pinView.deleteDigit()
            }
        })
        // loadingState can later detach this callback through togglePinCallback.
        binding.pinView.pinCallback = pinCallback
    }

    private fun clearAndShowPinMismatch() {
        binding.pinView.clearPin()
        binding.pinView.setTitleRes(R.string.pin_not_match)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = binding.toolbarLayout.findViewById<Toolbar>(R.id.toolbar),
            title = getString(R.string.update_pin_title),
        )
        // Views and the callback are ready before any collector can clear the pin or detach input.
        setupViews()
        initObservers()
    }
}
