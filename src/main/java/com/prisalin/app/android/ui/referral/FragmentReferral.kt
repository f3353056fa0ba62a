/*
 * Shows the referral screen: a code that copies to the clipboard on tap, a share link and
 * description with string-resource fallbacks, an image, and a share button. The fragment
 * implements ReferralView, so it is filled through the setter methods, while share button clicks
 * flow out as the shareClick Observable. shareClick is assigned only in onViewCreated, and reading
 * this lateinit property before then throws UninitializedPropertyAccessException.
 */
package com.prisalin.app.android.ui.referral

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.usecase.ChequeRelationUseCase
import com.prisalin.app.android.ui.main.FragmentBase

import app.common.util.extension.copyToClipboard
import common.android.util.extension.setIconDrawable

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_referral.*

import org.koin.android.ext.android.inject

class FragmentReferral : FragmentBase(), ReferralView {

    private val presenter: PresenterReferral by inject()
    private val imageLoader: ChequeRelationUseCase by inject()
    override lateinit var shareClick: Observable<Unit>
    // emits once the view has been created
    val shareClickSubject: PublishSubject<Unit> = PublishSubject.create()
    private var shareLink: String? = null
    private var description: String? = null
    /**
     * This is false when xd() yields null. When it is true, the toolbar gets the arrow_back icon.
     */
    private var hasClose: Boolean = false

    override fun Fe(savedInstanceState: Bundle?) {
        super.Fe(savedInstanceState)
        F1().a(presenter)
        hasClose = xd()?.getBoolean("hasClose") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_referral, container, false)
    }

    override fun Ke() {
        super.Ke()
        F1().c(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenName("FragmentReferral")
        toolbar_2.apply {
            setupToolbar(
                this,
                null,
                getString(R.string.invite_friends),
                null,
                icon2 = if (hasClose) R.drawable.arrow_back else null,
                onClickBack2 = {
                    findNavController().y()
                }
            )
        }

        textView_referral_code.apply {
            setOnClickListener {
                // Copies whatever setReferralCode last put in the view. Tapping before it has run
                // copies the layout's initial text.
                copyToClipboard(requireContext(), textView_referral_code.text.toString())
                showMessage(getString(R.string.copied_to_clipboard))
            }
        }

        button_referral_share_link.apply {
            // Each click is mapped to Unit and exposed through the shareClick property of
            // ReferralView.
            shareClick = RxView.clicks(this).map { Unit }
            setBackgroundTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.progress_button_color_states
                )!!
            )
        }

        textView_referral_code.apply {
            setIconDrawable(this, R.drawable.ic_copy)
        }

        shareClickSubject.d(Unit)
    }

    override fun setReferralCode(value: String) {
        textView_referral_code.text = value
    }

    override fun setShareLink(link: String?) {
        // A null link falls back to the share_link string, or stays null if zd() returns null. The
        // stored value is also what the label shows.
        shareLink =
            link ?: zd()?.getString(R.string.share_link)
        textView_referral_2.text = shareLink
    }

    override fun setDescription(description: String?) {
        this.description =
            description ?: zd()?.getString(R.string.share_link_description)
        textView_referral_1.text = this.description
    }

    override fun showError(error: Throwable?) {
        handleError(error, coordinator_layout_referral)
    }

    override fun shareText(text: String?) {
        // Nothing happens for a null text or when sd() returns null. Otherwise a plain-text
        // ACTION_SEND intent is started.
        text?.apply {
            sd()?.apply {
                Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, text)
                    type = "text/plain"

                    startActivity(this)
                }
            }
        }
    }

    override fun setShareButtonLoading(visibility: Boolean) {
        button_referral_share_link.apply {
            // The loading state and the enabled state are kept opposite. true pairs with a
            // disabled button, and false re-enables it.
            setLoading(visibility)
            isEnabled = !visibility
        }
    }

    override fun loadImage(value: String) {
        // An empty url is skipped, so imageView_referral keeps whatever it already shows.
        if (value.isNotEmpty())
            imageLoader.load(url = value, imageView = imageView_referral)
    }

}
