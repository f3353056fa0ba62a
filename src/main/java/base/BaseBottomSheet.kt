package base

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import payment.PaymentAction

/**
 * The payment SDK's bottom sheets: the sheet shows its layout, initViews binds it, and the presenter
 * that createPresenter gives lives as long as the sheet.
 */
abstract class BaseBottomSheet(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    private val presenter: BasePresenter by lazy { createPresenter() }

    protected abstract fun createPresenter(): BasePresenter

    protected abstract fun initViews()

    /** Back closes the sheet only while it may be cancelled. */
    protected val keyListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (isCancelable) dismiss()
            true
        } else {
            false
        }
    }

    /** A payment's step: under way, paid, or refused (its message shown on the anchor). */
    fun handlePaymentAction(
        action: PaymentAction,
        anchor: View?,
        onLoading: () -> Unit,
        onPaid: () -> Unit,
        onFailed: () -> Unit,
    ) {
        when (action) {
            is PaymentAction.Loading -> onLoading()
            is PaymentAction.Paid -> onPaid()
            is PaymentAction.Failed -> {
                anchor?.let { if (action.message.isNotEmpty()) Snackbar.make(it, action.message, Snackbar.LENGTH_LONG).show() }
                onFailed()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter
        initViews()
    }

    override fun onDestroy() {
        presenter.clear()
        super.onDestroy()
    }
}
