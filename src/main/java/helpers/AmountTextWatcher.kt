package helpers

import android.text.Editable
import android.text.TextWatcher
import com.prisalin.sdkv2.designsystem.views.AmountTextListener
import com.prisalin.sdkv2.designsystem.views.CashInTextInputViewDigiPay

/** The cash-in field's watcher: an emptied field shows 0, the field's look follows its content, the amount goes to the listener. */
class AmountTextWatcher(
    private val listener: AmountTextListener,
    private val view: CashInTextInputViewDigiPay,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        view.ensureAmountNotEmpty()
        view.updateParentBackground(null, !s.isNullOrEmpty())
        listener.onAmountChanged(s?.filter { it.isDigit() }?.toString()?.toLongOrNull())
    }
}
