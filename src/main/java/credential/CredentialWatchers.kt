package credential

import android.text.Editable
import android.text.TextWatcher
import com.prisalin.sdkv2.feature.credential.CredentialBottomSheet

/** A field's typed text handed to the credentials sheet's view model. */
abstract class CredentialWatcher(private val sheet: CredentialBottomSheet) : TextWatcher {
    abstract fun CredentialViewModel.onText(text: String)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) = sheet.viewModel.onText(s?.toString().orEmpty())
}

/** The card's CVV2 field (editTextFindCvv2). */
class PanTextWatcher(sheet: CredentialBottomSheet) : CredentialWatcher(sheet) {
    override fun CredentialViewModel.onText(text: String) = setCvv2(text)
}

/** The expiry field, set from the date picker. */
class ExpireDateWatcher(sheet: CredentialBottomSheet) : CredentialWatcher(sheet) {
    override fun CredentialViewModel.onText(text: String) = setExpireDate(text)
}

/** The one-time code field (editTextWithClear). */
class Cvv2TextWatcher(sheet: CredentialBottomSheet) : CredentialWatcher(sheet) {
    override fun CredentialViewModel.onText(text: String) = setOtp(text)
}

/** The card's password field. */
class PasswordWatcher(sheet: CredentialBottomSheet) : CredentialWatcher(sheet) {
    override fun CredentialViewModel.onText(text: String) = setPassword(text)
}
