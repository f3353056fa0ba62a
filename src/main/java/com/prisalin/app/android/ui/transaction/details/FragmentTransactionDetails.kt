/*
 * Shows the details screen for a single transaction, filled by a presenter that is built from the
 * fragment arguments and calls back through transactionDetails, showLoading and setupWatermark.
 * The fragment draws a coloured header, an amount, an optional message, a list of label/value rows
 * and an optional redirect button. Permission work for sharing goes through one PublishSubject of
 * action strings: taps and dialog handlers push an action, and the three observe methods filter
 * that stream by action and map it to the write-storage permission name. Both presenters are added
 * as lifecycle observers in onCreate and removed in onDestroy.
 */
package com.prisalin.app.android.ui.transaction.details

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.extension.copyToClipboard
import com.prisalin.common.extension.gone
import app.common.util.extension.openAppSettings
import app.common.util.extension.resolveColor
import app.common.util.extension.setAmount
import app.common.util.extension.setTextI18n
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.transaction.detail.ResponseTransactionDetailsDomain
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.ui.topUp.PermissionView
import com.prisalin.app.android.ui.topUp.PresenterPermission
import com.prisalin.navigation.model.bill.ActivityDetailDomain
import com.prisalin.navigation.model.bill.PaymentDetailResponseDomain
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_transaction_details.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.nio.charset.Charset

class FragmentTransactionDetails : FragmentBase(), TransactionDetailsView, PermissionView {
    /**
     * Every value pushed here is one of the PERMISSION_ACTION_* constants, and the observe methods
     * split the stream by equality on them. A PublishSubject keeps no history, so subscribers only
     * see actions pushed after they subscribe.
     */
    private val actionSubject = PublishSubject.create<String>()
    /**
     * Koin resolves this lazily on first access and reads the arguments at that moment. The
     * tracking code falls back to "" when its key is missing but is null when there are no
     * arguments at all, and the payment detail and draft URL may be null. The first access is the
     * addObserver call in onCreate, so the arguments must already be set by then.
     */
    private val presenter: PresenterTransactionDetails by inject {
        parametersOf(
                arguments?.getString(BUNDLE_TRACKING_CODE, ""),
                arguments?.getParcelable<PaymentDetailResponseDomain>(BUNDLE_PAYMENT_DETAIL),
                arguments?.getString(BUNDLE_DRAFT_URL)
        )
    }

    private val useCase: ImageLoader by inject()
    /**
     * Resolved through the "permissionWriteStorageProvider" qualifier rather than by type alone.
     */
    private val permissionPresenter: PresenterPermission by inject(named("permissionWriteStorageProvider"))

    private lateinit var adapter: h.i.a.b<h.i.a.k.b>
    private lateinit var watermarkAdapter: WatermarkAdapter
    /**
     * Both sections are nullable and are only created in onViewCreated, so presenter callbacks
     * that arrive earlier are skipped by the safe calls.
     */
    private var detailsSection: h.i.a.i? = null
    private var footerSection: h.i.a.i? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_transaction_details, container, false)

    /**
     * Each addObserver made in onCreate is paired with a removeObserver here.
     */
    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        lifecycle.removeObserver(permissionPresenter)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The checks run in order, so a draft URL wins over a tracking code, and a tracking
            // code wins over a payment detail.
            if (containsKey(BUNDLE_DRAFT_URL)) {
            } else if (containsKey(BUNDLE_TRACKING_CODE)) {
                getString(BUNDLE_TRACKING_CODE, "")
                // Only the tracking-code path presets the status bar colour, and getInt returns 0
                // when BUNDLE_STATUS_COLOR is absent.
                statusBarColor().value = getInt(BUNDLE_STATUS_COLOR)
            } else if (containsKey(BUNDLE_PAYMENT_DETAIL)) {
                getParcelable<Parcelable>(BUNDLE_PAYMENT_DETAIL) as? PaymentDetailResponseDomain
            }
        }
        // This first touch of presenter is what creates it through the injection above.
        lifecycle.addObserver(presenter)
        lifecycle.addObserver(permissionPresenter)
        watermarkAdapter = WatermarkAdapter()
        adapter = h.i.a.b()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("FragmentTransactionDetails")
        tranaction_details_list.adapter = adapter
        tranaction_details_list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Fresh sections are made on every view creation, so a recreated view does not reuse the
        // sections from an earlier view.
        detailsSection = h.i.a.i()
        footerSection = h.i.a.i()

        button_transaction_detail_close.setOnClickListener {
            findNavController().navigateUp()
        }

        adapter.J(listOf(detailsSection, footerSection))

        button_transaction_detail_share.setOnClickListener {
            // Tapping share does not share anything directly; it pushes the share action, and
            // observeSharePermissionRequests then emits the storage permission name.
            actionSubject.onNext(PERMISSION_ACTION_SHARE)
        }

        // The watermark list only gets its adapter later, when the presenter calls setupWatermark.
        watermark.layoutManager = WatermarkLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)

        tranaction_details_list.isNestedScrollingEnabled = false

    }

    /**
     * Emits the platform write-storage permission each time the consumed action is pushed, which
     * happens from onPermissionConsumed or after the settings dialog is built.
     */
    override fun observeConsumedPermissionRequests() = actionSubject.filter {
        it == (PERMISSION_ACTION_CONSUMED)
    }.map {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    /**
     * PERMISSION_WRITE_STORAGE holds the same string as
     * Manifest.permission.WRITE_EXTERNAL_STORAGE, so all three streams emit the same permission
     * name.
     */
    override fun observeSharePermissionRequests() = actionSubject.filter {
        it == (PERMISSION_ACTION_SHARE)
    }.map { PERMISSION_WRITE_STORAGE }

    override fun observeShowDialogPermissionRequests() = actionSubject.filter { it == (PERMISSION_ACTION_SHOW_DIALOG) }.map { PERMISSION_WRITE_STORAGE }

    override fun getActionSubject(): PublishSubject<String> = actionSubject

    /**
     * The root view is hidden first, and then the consumed action goes back into the same stream
     * that observeConsumedPermissionRequests reads.
     */
    override fun onPermissionConsumed(name: String) {
        animateRootLayout()

        actionSubject.onNext(PERMISSION_ACTION_CONSUMED)
    }

    fun animateRootLayout() {
        tranaction_details_root_view.gone(context)
    }

    /**
     * When loading is true, four DraftDetailItem placeholders are put in the details section; when
     * it is false, the section is left as it is.
     */
    override fun showLoading(loading: Boolean) {
        if (loading) {
            detailsSection?.O(mutableListOf(DraftDetailItem(), DraftDetailItem(), DraftDetailItem(), DraftDetailItem()))
        }
    }

    /**
     * Of this dialog's handlers, only the one that pushes PERMISSION_ACTION_SHOW_DIALOG feeds back
     * into the action stream. After the dialog is built, its custom layout gets the storage
     * description text and the Lottie animation.
     */
    override fun showStoragePermissionDialog(permissionName: String) {
        val font = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.d(requireContext()).apply {
            w(font, font)
            t(R.string.permission_storage)
            q(R.string.permission_button_positive)
            n { _, _ ->
                actionSubject.onNext(PERMISSION_ACTION_SHOW_DIALOG)
            }
            m { _, _ ->
            }
            k(R.string.permission_button_negative)
            i(ContextCompat.getColor(requireContext(), R.color.warm_grey_two))
            o(ContextCompat.getColor(requireContext(), R.color.primary_light))
            f(R.layout.dialog_permission, false)
            s().apply {
                j().run {
                    findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.permission_storage_description)
                    findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_storage))
                }
            }
        }
    }

    /**
     * The consumed action is pushed as soon as the dialog is built, not when a choice is made. The
     * settings handler goes through context?., so it does nothing once the fragment is detached.
     */
    override fun showStorageSettingsDialog(permissionName: String) {
        val view = layoutInflater.inflate(R.layout.layout_permission, null)
        view.run {
            findViewById<TextView>(R.id.textView_permission_desc).text = getString(R.string.permission_desc_contacts_setting, getString(R.string.camera), getString(R.string.camera))
        }
        val font = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.d(requireContext()).apply {
            w(font, font)
            t(R.string.permission_storage)
            q(R.string.permission_button_setting)
            n { _, _ ->
                this@FragmentTransactionDetails.context?.openAppSettings()
            }
            m { _, _ ->
            }
            k(R.string.permission_button_negative)
            i(ContextCompat.getColor(requireContext(), R.color.black_50))
            o(ContextCompat.getColor(requireContext(), R.color.primary_light))
            f(R.layout.dialog_permission, false)
            s().apply {
                j().run {
                    findViewById<TextView>(R.id.textView_dialog_description).text = getString(R.string.permission_storage_description)
                    findViewById<LottieAnimationView>(R.id.imageView_dialog_icon).setAnimation(getString(R.string.lottie_storage))
                }
            }
        }
        actionSubject.onNext(PERMISSION_ACTION_CONSUMED)
    }

    /**
     * Null details are ignored. When back is disabled, the callback is registered against this
     * fragment as lifecycle owner, so the dispatcher drops it when the fragment is destroyed.
     */
    override fun transactionDetails(details: ResponseTransactionDetailsDomain?) {
        details?.run {
            val isTransactionDetailsBackEnable = isBackEnable
            if (!isTransactionDetailsBackEnable) {
                // swallows back presses so the screen can only be left through its own actions
                requireActivity().onBackPressedDispatcher.addCallback(this@FragmentTransactionDetails, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                    }
                })
            }

            button_transaction_detail_share.visibility = View.VISIBLE
            textView_transaction_detail_title.text = status
            val color = color
            // The same resolved colour is applied to the back view, the toolbar and the status
            // bar.
            view_back.setBackgroundColor(resolveColor(color))
            frame_layout_transaction_details_toolbar.setBackgroundColor(resolveColor(color))
            statusBarColor().value = resolveColor(color)

            this@FragmentTransactionDetails.transaction_detail_name.text = title
            // getDimension returns pixels as a float, and toInt truncates it before setAmount
            // receives the title and subtitle sizes.
            val titleAmount = resources.getDimension(R.dimen.dimen_24sp).toInt()
            val subTitleAmount = resources.getDimension(R.dimen.dimen_16sp).toInt()
            transaction_detail_amount.setAmount(amount, titleAmount, subTitleAmount, true)
            val thisMessage = message
            // The message container only becomes visible when a message is present, and the
            // last-row flag below depends on that.
            if (thisMessage != null) {
                this@FragmentTransactionDetails.transaction_detail_message.setTextI18n(thisMessage)
                this@FragmentTransactionDetails.transaction_detail_message_container.visibility = View.VISIBLE
            }

            // Each activityInfo value is turned into a list of pairs, and each row keeps only the
            // first pair. For example, {"a": {"Amount": x}} becomes [[("Amount", x)]], which gives
            // the row ("Amount", ActivityDetailDomain(x.copyable, x.value)).
            val test = activityInfo.let { info ->
                info.keys.toList().map { key ->
                    info[key]!!.toList()
                }
            }

            detailsSection?.O(test.map {
                val pair = it[0].let {
                    Pair(it.first, ActivityDetailDomain(it.second.copyable, it.second.value))
                }
                ActivityDetailItem(
                        pair,
                        transaction_detail_message_container.isGone && test.indexOf(it) == test.size - 1,
                        {
                            // Copies the value handed to the click lambda to the clipboard and
                            // then confirms it with a message.
                            context?.copyToClipboard(it)
                            showMessage(getString(R.string.details_copied_to_clipboard))
                        }
                )
            })

            // When imageId is present, Glide loads it with the contacts placeholder; when it is
            // null, the placeholder drawable is set directly.
            imageId?.apply {
                useCase.loadImageByGlide(
                        imageId = this,
                        placeHolderResId = R.drawable.ic_placeholder_contacts,
                        view = imageView_receipt_header,
                        transformation = m.a.a.a.a()
                )
            } ?: kotlin.run {
                imageView_receipt_header.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_placeholder_contacts))
            }

            // A redirect with a non-zero method and a non-empty path either opens the OTP screen
            // or opens the URI externally. A method of 0 uses in-app navigation. A null
            // redirectDetail leaves the button untouched.
            if (redirectDetail != null && redirectDetail?.method != 0) {
                redirectDetail?.apply {
                    this.path?.let { path ->
                        if (path.isNotEmpty()) {
                            val uri = Uri.parse(path)
                            button_transaction_detail_redirect.text = this@apply.text ?: ""
                            button_transaction_detail_redirect.visibility = View.VISIBLE
                            if (uri.path == "/credit-score/otp") {
                                button_transaction_detail_redirect.isVisible = autoDirect
                                button_transaction_detail_redirect.setOnClickListener {
                                    val queryData = uri.getQueryParameter("data")

                                    if (queryData != null) {
                                        // The "data" query parameter is URL-safe Base64 and is
                                        // decoded with the default charset into the tracking code.
                                        // When the parameter is missing, the tap does nothing. The
                                        // navigation pops back to fragment_home but keeps it.
                                        val decodedUrl = String(Base64.decode(queryData, Base64.URL_SAFE), Charset.defaultCharset())
                                        findNavController().navigate(
                                                R.id.nav_graph_credit_scoring_otp,
                                                bundleOf(
                                                        "trackingCode" to decodedUrl,
                                                        "fundProviderCode" to -1
                                                ),
                                                NavOptions.Builder().setPopUpTo(R.id.fragment_home, false).build()
                                        )
                                    }
                                }
                            } else if (!autoDirect) {
                                // This branch runs only when autoDirect is false: the tap opens
                                // the path with ACTION_VIEW and then leaves this screen. When
                                // autoDirect is true, the button made visible above is hidden
                                // again.
                                button_transaction_detail_redirect.visibility = View.VISIBLE
                                button_transaction_detail_redirect.setOnClickListener {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(path)))
                                    findNavController().navigateUp()
                                }
                            } else {
                                button_transaction_detail_redirect.visibility = View.GONE
                            }
                        }
                    }
                }
            } else if (redirectDetail != null) {
                redirectDetail?.apply {
                    this@FragmentTransactionDetails.button_transaction_detail_redirect.text = this.text ?: ""
                    button_transaction_detail_redirect.isVisible = autoDirect
                    button_transaction_detail_redirect.setOnClickListener {
                        // The generated action receives the redirect path and data, and popUpTo
                        // keeps fragment_home on the back stack.
                        findNavController().navigate(
                                FragmentTransactionDetailsDirections.actionTransactionDetailsToInAppRedirect(this.path, this.data),
                                NavOptions.Builder().setPopUpTo(R.id.fragment_home, false).build()
                        )
                    }
                }
            }

            button_transaction_detail_close.isVisible = isTransactionDetailsBackEnable
            // These run last, so isShareEnable overrides the VISIBLE set at the start of this
            // block.
            button_transaction_detail_share.isVisible = isShareEnable
        }

    }

    override fun setupWatermark() {
        // The watermark adapter is only attached when the presenter asks for it.
        watermark.adapter = watermarkAdapter
    }

    companion object {
        /**
         * The action values must stay distinct, because each observe stream selects its action by
         * string equality.
         */
        private const val PERMISSION_ACTION_CONSUMED = "consumed"
        private const val PERMISSION_WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"
        private const val PERMISSION_ACTION_SHARE = "share"
        private const val PERMISSION_ACTION_SHOW_DIALOG = "showDialog"
        private const val BUNDLE_TRACKING_CODE = "BUNDLE_TRACKING_CODE"
        private const val BUNDLE_PAYMENT_DETAIL = "paymentDetail"
        private const val BUNDLE_DRAFT_URL = "BUNDLE_DRAFT_URL"
        private const val BUNDLE_STATUS_COLOR = "BUNDLE_STATUS_COLOR"
    }
}
