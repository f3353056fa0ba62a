package base

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import state.PinState

/**
 * The payment SDK's bottom sheets over a view model: the sheet shows its layout, setupViews and
 * setupObservers bind it, and the view model's errors show as a snackbar.
 */
abstract class BottomSheetBase(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    abstract fun getBaseViewModel(): BaseViewModel

    protected abstract fun setupViews()

    /** A sheet that collects its flows in setupViews (the PIN sheet) has nothing more to observe. */
    protected open fun setupObservers() {}

    /** Back closes the sheet only while it may be cancelled. */
    fun getBackKeyListener() = DialogInterface.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (isCancelable) dismiss()
            true
        } else {
            false
        }
    }

    /** A sheet's state: the background shows over the sheet while loading; each state its own step. */
    fun bindState(
        state: PinState,
        background: View?,
        onLoading: () -> Unit,
        onError: (PinState.Error) -> Unit,
        onSuccess: () -> Unit,
    ) {
        background?.isVisible = state is PinState.Loading
        when (state) {
            is PinState.Loading -> onLoading()
            is PinState.Error -> onError(state)
            is PinState.Success -> onSuccess()
            is PinState.Idle -> Unit
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
        viewLifecycleOwner.lifecycleScope.launch {
            getBaseViewModel().errors.collect { Snackbar.make(view, it, Snackbar.LENGTH_LONG).show() }
        }
    }
}
