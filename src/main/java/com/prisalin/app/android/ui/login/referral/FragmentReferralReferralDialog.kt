/*
 * Hosts a ReferralCodeDialog and implements ViewReferralDialog. Through a Variable and publish
 * subjects, it passes the current code, submitted codes and code changes to
 * PresenterReferralDialog. In return it forwards the presenter's loading, error and dismiss calls
 * to the dialog. The presenter is passed to u1().a in Jd and to u1().c in Od. Jd also seeds the
 * code from the bundle under BUNDLE_REFERRAL_CODE.
 */
package com.prisalin.app.android.ui.login.referral

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.c_2

import com.prisalin.app.android.domain.model.Variable

import errors.ErrorMessageHandler

import extensions.hideSoftKeyboard

import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject

import referraldialog.BUNDLE_REFERRAL_CODE
import referraldialog.ReferralCodeDialog
import referraldialog.ViewReferralDialog

class FragmentReferralReferralDialog : c_2(), ViewReferralDialog {

    private val presenterLazy: PresenterReferralDialog by inject()
    private val errorHandlerLazy: ErrorMessageHandler by inject()

    companion object {
        // The initial code is stored under BUNDLE_REFERRAL_CODE in a Bundle handed to Ve. Jd reads
        // it back, defaulting to "".
        fun newInstance(code: String): FragmentReferralReferralDialog {
            return FragmentReferralReferralDialog().apply {
                Ve(Bundle().apply {
                    putString(BUNDLE_REFERRAL_CODE, code)
                })
            }
        }

    }

    private val errorHandler: ErrorMessageHandler
        get() = errorHandlerLazy
    private val presenter: PresenterReferralDialog
        get() = presenterLazy

    /**
     * The dialog stays null until sf builds it. Until then, showLoading only records the flag and
     * showError is dropped.
     */
    private var dialog: ReferralCodeDialog? = null
    private val viewCache = mutableMapOf<Int, View>()


    override fun getReferralSubmitSubject(): PublishSubject<String> = referralSubmitSubject

    override fun dismissDialog() {
        dismiss()
    }

    private var isLoading: Boolean = false

    override fun showLoading(loading: Boolean) {
        isLoading = loading
        dialog?.setLoading(loading)
    }

    /**
     * The presenter observes this Variable's publisher. Setting its value, as the dialog's confirm
     * callback does, starts the entered-code path.
     */
    override fun getReferralCode(): Variable<String> = referralCodeVariable


    /**
     * The presenter validates codes pushed into this subject.
     */
    override fun submitReferralCode(referralCode: String) {
        referralSubmitSubject.onNext(referralCode)
    }

    /**
     * The presenter publishes codes pushed into this subject through its use case.
     */
    override fun onReferralCodeChanged(referralCode: String) {
        referralCodeSubject.onNext(referralCode)
    }

    override fun getReferralCodeChanges(): PublishSubject<String> = referralCodeSubject

    private val referralCodeSubject = PublishSubject.create<String>()
    private val referralCodeVariable = Variable("")
    private val referralSubmitSubject = PublishSubject.create<String>()
    private val dismissSubject = PublishSubject.create<Unit>()
    private val clickSubject = PublishSubject.create<Any>()

    private val counter: Variable<Int> = Variable(0)

    override fun Jd(bundle: Bundle?) {
        super.Jd(bundle)
        u1().a(presenter)
        // If Cc() returns null, the code keeps its initial value "".
        Cc()?.let {
            getReferralCode().value = it.getString(BUNDLE_REFERRAL_CODE, "")
        }
    }

    override fun Od() {
        u1().c(presenter)
        super.Od()
    }

    override fun sf(bundle: Bundle?): Dialog {
        // The dialog opens with the current code. Its first callback stores the confirmed code in
        // the Variable and hides the keyboard, and its second dismisses the dialog. Ec() must be
        // non-null here, or the !! throws.
        dialog = ReferralCodeDialog(
            Ec()!!,
            getReferralCode().value,
            {
                getReferralCode().value = it
                dialog?.rootView()?.hideSoftKeyboard()
            }, {
                dismiss()
            }
        )
        // If create() returns null, a plain Dialog is returned instead.
        return dialog?.create() ?: Dialog(Ec()!!)
    }

    override fun showError(e: Throwable?, group: ViewGroup?) {
        dialog?.showError(errorHandler.messageOf(e))
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    override fun Qd() {
        super.Qd()
        clearViewCache()
    }
}
