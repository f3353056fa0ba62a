/*
 * Runs the phone-number login screen as the view for a presenter that observes this fragment's
 * lifecycle. User input leaves as Rx streams: masked phone digits and a navigation marker share
 * one subject, while accept and referral taps are throttled button clicks. The presenter answers
 * through the show, set and navigate methods. tryInstallSecurityPatch reports its outcome on two
 * separate subjects. The accept and referral streams are built in onViewCreated, so they must not
 * be read before the view exists.
 */
package com.prisalin.app.android.ui.login.phone

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView.clicks
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.DeviceDomain
import com.prisalin.app.android.ui.login.referral.FragmentReferralReferralDialog
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.design_system.ButtonProgress
import com.redmadrobot.inputmask.MaskedTextChangedListener
import extensions.applyDefaultStyle
import com.prisalin.app.android.util.getColorCompat
import extensions.getScreenSize
import extensions.hideSoftKeyboard
import extensions.showSoftKeyboard
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import loginphone.FragmentLoginPhoneInputDirections
import loginphone.ViewLoginPhoneInput
import com.prisalin.common.utils.PhoneNumber
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import tracking.Analytics

class FragmentLoginPhoneInput : FragmentBase(), ViewLoginPhoneInput {

	/**
	 * Carries two kinds of items: PhoneNumber values from the input mask and the string "NAV" sent
	 * just before moving to code confirmation. phoneNumberChanges splits out the first by type,
	 * and navigationEvents splits out the second by equality.
	 */
	private val publish = PublishSubject.create<Any>()


	private val analytics: Analytics by inject(named("firebase"))
	private val tacUrl: String by inject(named("URL_TAC"))
	private val presenter: PresenterLoginPhoneInput by inject()
	/**
	 * Holds the last code given to showReferralCode. It is sent to the referral dialog and passed
	 * as a navigation argument to the confirm-code screen.
	 */
	var referralCode = ""
	/**
	 * This placeholder never emits. onViewCreated replaces it with throttled button clicks, so a
	 * subscriber that reads it earlier keeps the silent subject.
	 */
	override var referralClicks: Observable<Any> = PublishSubject.create<Any>()

	private val providerInstalledSubject: PublishSubject<Unit> = PublishSubject.create()
	override fun providerInstalled(): PublishSubject<Unit> = providerInstalledSubject

	/**
	 * Despite its name, this subject is what providerInstallFailed returns, so it emits only on
	 * install failure.
	 */
	private val installSuccess: PublishSubject<Unit> = PublishSubject.create()

	override fun statusBarColor() = context?.run { getColorCompat(android.R.color.white) }
			?: Color.WHITE

	override fun onDestroy() {
		super.onDestroy()
		// Pairs with the addObserver call in onCreate, so the presenter gets callbacks only while
		// this fragment exists.
		lifecycle.removeObserver(presenter)
	}

	override fun hideKeyboard() {
		view?.hideKeyboard()
	}

	override fun tryInstallSecurityPatch() {
		try {
			// The listener sends success to providerInstalled and failure to
			// providerInstallFailed. The presenter decides what to do next from whichever subject
			// fires.
			ProviderInstaller.installIfNeededAsync(context, object : ProviderInstaller.ProviderInstallListener {
				override fun onProviderInstalled() {
					providerInstalled().onNext(Unit)
				}

				override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
					providerInstallFailed().onNext(Unit)
				}
			})

		} catch (e: GooglePlayServicesNotAvailableException) {
			// Both catch branches handle the exceptions like showProviderInstallFailed does: they
			// hide the keyboard and offer the web version in a snackbar.
			requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).hideSoftKeyboard()
			showSnackbar(getString(R.string.google_play_not_available), getString(R.string.web_version)) {
				openWebsite()
			}
		} catch (e: GooglePlayServicesRepairableException) {
			requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).hideSoftKeyboard()
			showSnackbar(getString(R.string.google_play_not_available), getString(R.string.web_version)) {
				openWebsite()
			}
		}
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		lifecycle.addObserver(presenter)

	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_login_phone_input, container, false)
	}


	override fun showReferralCode(refCode: String) {
		referralCode = refCode

		// An empty code resets the button label to the enter-referral prompt. Otherwise the code
		// is formatted into the referral_code_format resource.
		if (refCode.isNotEmpty()) {
			requireView().findViewById<MaterialButton>(R.id.login_referral).run {
				text = this@FragmentLoginPhoneInput.context?.getString(R.string.referral_code_format)
						?.let { String.format(it, refCode) }
			}
		} else
			requireView().findViewById<MaterialButton>(R.id.login_referral).run {
				text = this@FragmentLoginPhoneInput.context?.getString(R.string.enter_referral)
			}
	}


	/**
	 * This is lateinit and set only in onViewCreated. Calling acceptClicks before then throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var accept: Observable<Any>

	override fun showPhoneNumber(input: PhoneNumber) {
		requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).setText(input.value, TextView.BufferType.EDITABLE)
	}

	override fun showReferralDialog() {
		FragmentReferralReferralDialog
				.newInstance(referralCode)
				.show(Dc(), "ReferralFragment")
	}


	override fun showProviderInstallFailed() {
		requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).hideSoftKeyboard()
		showSnackbar(getString(R.string.google_play_not_available), getString(R.string.web_version)) {
			openWebsite()
		}
	}


	override fun showLoginError(hasError: Boolean) {
		// Turning errors off also clears the shown message. The message text is written only when
		// hasError is true.
		requireView().findViewById<TextInputLayout>(R.id.text_input_layout_login_phone_number).isErrorEnabled = hasError
		if (hasError)
			requireView().findViewById<TextInputLayout>(R.id.text_input_layout_login_phone_number).error = getString(R.string.login_error)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).setRawInputType(InputType.TYPE_CLASS_PHONE)

		requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).typeface = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)

		requireView().findViewById<TextInputLayout>(R.id.text_input_layout_login_phone_number).applyDefaultStyle()

		// throttleFirst passes the first tap and drops any others within the next 3 seconds. This
		// keeps a double tap from sending two login requests. Each tap that passes also hides the
		// keyboard.
		accept = clicks(requireView().findViewById<ButtonProgress>(R.id.button_login_accept)).throttleFirst(3L, TimeUnit.SECONDS).doOnNext {
			requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).hideSoftKeyboard()
		}

		requireView().findViewById<TextView>(R.id.textView_gotoTac).setOnClickListener {
			analytics.sendEvent("tac_text_btn")
			navigateWithId(R.id.action_phone_input_webview, bundleOf("url" to tacUrl, "title" to getString(R.string.terms_title)))
		}

		requireView().findViewById<ButtonProgress>(R.id.button_login_accept).setBackgroundTint(ContextCompat.getColorStateList(requireContext(), R.color.progress_button_color_states)!!)


		// The mask groups 11 digits as 4-3-4. For example, typing 12345678901 shows "1234 567
		// 8901", and the listener receives the digits without the spaces.
		val phoneMask = MaskedTextChangedListener(
				"[0000] [000] [0000]",
				requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num),
				object : MaskedTextChangedListener.ValueListener {
					override fun onTextChanged(maskFilled: Boolean, extractedValue: String) {
						publish.onNext(PhoneNumber(extractedValue))
					}

				})

		requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).addTextChangedListener(phoneMask)

		// Sets the clear button to match any text already in the field, because the watcher below
		// fires only on later changes.
		setClearButtonVisible(requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).text?.isNotEmpty() ?: false)

		requireView().findViewById<ImageButton>(R.id.button_clear).setOnClickListener {
			// Clearing the field triggers both listeners: the mask emits an empty PhoneNumber, and
			// the watcher hides the clear button.
			requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).setText("")
		}

		requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				setClearButtonVisible(!s.isNullOrEmpty())
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
				//Do Nothing
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				//Do Nothing
			}
		})

		referralClicks = requireView().findViewById<MaterialButton>(R.id.login_referral).run {
			clicks(this).throttleFirst(1L, TimeUnit.SECONDS)
		}
	}

	private fun setClearButtonVisible(visible: Boolean) {
		// Visibility changes only when td() returns true; otherwise this call does nothing.
		if (td()) {
			requireView().findViewById<ImageButton>(R.id.button_clear).visibility = if (visible) View.VISIBLE else View.GONE
		}
	}

	override fun onResume() {
		super.onResume()
		// Emits on every resume, including the first one, so the presenter can repeat checks after
		// the user returns from settings or a browser.
		resumeEvents().onNext(Unit)
	}

	private val retrySubject = PublishSubject.create<Unit>()
	override fun resumeEvents(): PublishSubject<Unit> = retrySubject
	override fun providerInstallFailed(): PublishSubject<Unit> = installSuccess


	override fun onDestroyView() {
		// Removes the listener before super.onDestroyView, while the view is still available to
		// requireView.
		requireView().findViewById<TextView>(R.id.textView_gotoTac).setOnClickListener(null)
		super.onDestroyView()
	}


	override fun acceptClicks(): Observable<Any> = accept

	/**
	 * distinctUntilChanged drops a value that equals the previous one under PhoneNumber's
	 * equality. Repeated mask callbacks for the same digits therefore reach the presenter once.
	 */
	override fun phoneNumberChanges(): Observable<PhoneNumber> = publish.ofType(PhoneNumber::class.java).distinctUntilChanged()

	override fun sslErrorAfterProviderInstalled() {
		requireView().findViewById<TextInputEditText>(R.id.editText_login_phone_num).hideSoftKeyboard()
		showSnackbar(getString(R.string.google_play_not_available), getString(R.string.web_version)) {
			openWebsite()
		}
	}

	/**
	 * Resolution is built as width x height from getScreenSize. For example, a screen of 1080 by
	 * 1920 gives "1080x1920".
	 */
	override fun deviceInfo() = DeviceDomain(

			androidId = Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID),
			resolution = requireContext().getScreenSize().run {
				"${x}x$y"
			},
			model = Build.MODEL,
			system = Build.VERSION.RELEASE,
			manufacturer = Build.MANUFACTURER,
			appVersion = "2.3.1"
	)


	override fun showLoading(loading: Boolean) {
		requireView().findViewById<ButtonProgress>(R.id.button_login_accept).setLoading(loading)
	}

	override fun setAcceptEnabled(enable: Boolean) {
		requireView().findViewById<ButtonProgress>(R.id.button_login_accept).isEnabled = enable
	}

	override fun navigateToConfirmCode(token: String, phoneInput: PhoneNumber, autoFill: Boolean) {
		// "NAV" is emitted before navigating, so navigationEvents subscribers see it while the
		// fragment is still current.
		publish.onNext("NAV")
		navigateWithId(R.id.action_phone_input_confirm_code, bundleOf("PHONE_NUMBER" to phoneInput.normalized()
				, "ARG_USER_TOKEN" to token
				, "ARG_REFERRAL_CODE" to referralCode
				, "ARG_AUTO_FILL" to autoFill))
	}

	override fun focusPhoneInput() {
		// Waits 500 ms before showing the keyboard and focusing the field. It uses view? because
		// the view may be gone by the time the delay ends.
		Handler().postDelayed({
			view?.showSoftKeyboard()
			view?.findViewById<TextInputEditText>(R.id.editText_login_phone_num)?.requestFocus()
		}, 500)

	}

	override fun navigationEvents(): Observable<Any> {
		return publish.filter {
			it == "NAV"
		}
	}

	override fun navigateToUserRejected() {
		navigateWithDirections(FragmentLoginPhoneInputDirections.actionPhoneInputUserRejected())
	}

	companion object {
		private const val TAG = "FragmentLoginPhoneInput"
	}

	/**
	 * Opens the web version of the app in a browser.
	 */

	private fun openWebsite() {
		// If no activity can handle the view intent, the exception is caught and a
		// browser-not-found snackbar is shown instead.
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.wallet.example/"))
		try {
			startActivity(intent)
		} catch (e: ActivityNotFoundException) {
			e.printStackTrace()
			showSnackbar(getString(R.string.browser_not_found))

		}
	}


}
