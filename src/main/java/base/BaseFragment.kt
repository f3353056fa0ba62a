package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.prisalin.sdkv2.android.RedirectMethodEnum
import com.prisalin.sdkv2.android.successResult
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/**
 * The payment SDK's full screens: the screen shows its layout, bindViews binds it and observeState
 * collects its view model's flows; the view model's errors show as a snackbar.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract fun provideViewModel(): BaseViewModel

    protected open fun bindViews() {}

    protected open fun observeState() {}

    /** Ends the payment with its reference code (its pay information) handed back, and closes the SDK. */
    protected fun finishWithResult(ticket: String, referenceCode: String) {
        successResult(
            deepLinkResult = ticket, data = referenceCode, transactionId = referenceCode, notificationStatus = false,
            redirectUrl = "", redirectData = "", redirectMethod = RedirectMethodEnum.UNKNOWN.type, type = 0,
        )
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeState()
        viewLifecycleOwner.lifecycleScope.launch {
            provideViewModel().errors.collect { Snackbar.make(view, it, Snackbar.LENGTH_LONG).show() }
        }
    }
}
