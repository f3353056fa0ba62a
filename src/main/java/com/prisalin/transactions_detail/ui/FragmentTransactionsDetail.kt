/*
 * Shows the detail screen for one transaction. It observes the view model's transaction detail and
 * fills in the status, header, coloured top band, amount, message, a flattened key/value info list
 * and, for vouchers of type 1, a QR code with a status label. User actions and view-model events
 * meet here. The share button reports the storage permission state to the view model, and the view
 * model's one-shot events start a receipt share, a confirmation dialog, the system permission
 * request or a clipboard copy. Adapters are built in onCreate, attached in onActivityCreated and
 * detached in onDestroyView, so they outlive each view.
 */
package com.prisalin.transactions_detail.ui

import adapter.AdapterDetailInfo
import adapter.AdapterWatermark
import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.showSimpleToast
import com.prisalin.mini_domain.model.transactionDetail.ResponseDraftTransActionDetailsActivityDetailDomain
import com.prisalin.mini_domain.model.transactionDetail.TransactionDetailDomain
import com.prisalin.mini_domain.model.transactionDetail.VoucherExtraInfoDomain
import databinding.FragmentTransactionsDetailBinding
import decoration.DividerDecoration
import dialog.showConfirmationDialog
import app.common.util.extension.copyToClipboard
import com.prisalin.traffic_infringement.util.bindText
import extensions.setPrice
import extension.shareReceipt
import app.common.util.extension.toColor as color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.StatusModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R
import com.prisalin.common.utils.Event
import webbridge.PermissionHelper

class FragmentTransactionsDetail : FragmentBase() {
    /**
     * Koin builds the view model with the navigation arguments as its parameter. Both delegates
     * are lazy, so navArgs is only read when the view model is first used, in onCreate.
     */
    private val viewModel: ViewModelTransactionsDetail by viewModel { parametersOf(navArgs) }
    /**
     * Sent with the storage permission request, then handed to the view model with each result so
     * it can match the result to this request.
     */
    private val requestCode = 123
    private lateinit var binding: FragmentTransactionsDetailBinding
    private val navArgs: FragmentTransactionsDetailArgs by navArgs()
    private lateinit var infoAdapter: AdapterDetailInfo
    private lateinit var watermarkAdapter: AdapterWatermark

    private fun setupWatermark() {
        binding.watermarkList.adapter = watermarkAdapter
        // Lays the watermark items out in four columns.
        val gridLayoutManager = GridLayoutManager(requireContext(), 4)
        binding.watermarkList.layoutManager = gridLayoutManager
    }

    private fun showVoucherExtraInfo(voucherExtraInfoDomain: VoucherExtraInfoDomain?, status: Int) {
        // type 1 carries a QR code
        if (voucherExtraInfoDomain != null && voucherExtraInfoDomain.type == 1) {
            showQrCode(voucherExtraInfoDomain.qrCode, status)
        }
    }

    private fun showQrCode(code: String, status: Int) {
        // Inflated against the QR container only to get layout parameters, and not attached yet;
        // the view is added at the end, after the container is emptied.
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_qr_code,
            requireView().findViewById(R.id.container_qr_code),
            false
        )

        val writer = com.google.zxing.MultiFormatWriter()
        try {
            // Converts 140 dp to pixels for a square QR image. On a screen with density 2.0 this
            // gives 280 px, which is used as both the width and the height.
            val width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                140f,
                view.resources.displayMetrics
            ).toInt()

            val matrix = writer.encode(code, BarcodeFormat.QR_CODE, width, width)
            val bitmap = BarcodeEncoder().createBitmap(matrix)

            bitmap?.let {
                view.findViewById<ImageView>(R.id.image_code).setImageBitmap(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        view.findViewById<TextView>(R.id.text_code).text = code

        // voucher status: -1 unknown, 2 expired, 3 used, 4 refunded, 5 failed
        val statusModel = when (status) {
            -1 -> {
                StatusModel(
                    text = getString(R.string.uknown),
                    textBackgroundColor = ContextCompat.getColor(requireContext(), R.color.color_canceled),
                    textColor = ContextCompat.getColor(requireContext(), R.color.color_white),
                    alpha = 0.1f
                )
            }
            // Status 1 and any unlisted status show no label and leave the QR image fully opaque;
            // every other listed status dims it to alpha 0.1.
            1 -> {
                StatusModel("", 0, Color.BLACK, 1f)
            }
            2 -> {
                StatusModel(
                    text = getString(R.string.expired),
                    textBackgroundColor = ContextCompat.getColor(requireContext(), R.color.color_canceled),
                    textColor = ContextCompat.getColor(requireContext(), R.color.color_white),
                    alpha = 0.1f
                )
            }
            3 -> {
                StatusModel(
                    text = getString(R.string.used),
                    textBackgroundColor = ContextCompat.getColor(requireContext(), R.color.color_used),
                    textColor = ContextCompat.getColor(requireContext(), R.color.color_white),
                    alpha = 0.1f
                )
            }
            4 -> {
                StatusModel(
                    text = getString(R.string.refunded),
                    textBackgroundColor = ContextCompat.getColor(requireContext(), R.color.color_canceled),
                    textColor = ContextCompat.getColor(requireContext(), R.color.color_white),
                    alpha = 0.1f
                )
            }
            5 -> {
                StatusModel(
                    text = getString(R.string.failed),
                    textBackgroundColor = ContextCompat.getColor(requireContext(), R.color.color_canceled),
                    textColor = ContextCompat.getColor(requireContext(), R.color.color_white),
                    alpha = 0.1f
                )
            }
            else -> {
                StatusModel("", 0, Color.BLACK, 1f)
            }
        }

        // text_code takes the status background color, not textColor. For status 1 that is black.
        // For an unlisted status it is also black.
        view.findViewById<TextView>(R.id.text_code).setTextColor(statusModel.textBackgroundColor)
        view.findViewById<TextView>(R.id.text_status).let {
            it.text = statusModel.text
            it.setTextColor(statusModel.textColor)
        }
        view.findViewById<ImageView>(R.id.image_code).alpha = statusModel.alpha
        // Emptying the container first means a repeated detail update replaces the QR view instead
        // of stacking a second one.
        requireView().findViewById<FrameLayout>(R.id.container_qr_code).removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.container_qr_code).addView(view)
    }

    private fun observeViewModel() {
        viewModel.liveTransactionDetail.observe(viewLifecycleOwner) { bindTransactionDetail(it) }
        // The event is consumed on first delivery, so a value redelivered to a new view does not
        // share again.
        viewModel.livePermissionEvent.observe(viewLifecycleOwner) { onShareObserved(it) }
        viewModel.liveBackEvent.observe(viewLifecycleOwner) { onDialogObserved(it) }
        viewModel.liveSettingsEvent.observe(viewLifecycleOwner) { onStoragePermissionObserved(it) }
        viewModel.liveCopyText.observe(viewLifecycleOwner) { onCopyObserved(it) }
    }

    private fun bindTransactionDetail(transactionDetailDomain: TransactionDetailDomain?) {
        transactionDetailDomain?.let {
            // A null status shows as empty text.
            binding.textStatus.text = it.status.orEmpty()

            // A null or empty header keeps whatever text the header view already shows.
            if (!it.header.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.text_header).text =
                    transactionDetailDomain.header.orEmpty()
            }
            requireView().findViewById<ImageButton>(R.id.button_action).isVisible = true

            // A missing voucherStatus becomes 0, which takes the else branch in showQrCode: no
            // label and a fully opaque image. Nothing is drawn unless extraInfo has type 1.
            showVoucherExtraInfo(
                it.extraInfo,
                it.voucherStatus?.toInt() ?: 0
            )

            // Converted by the toColor extension, imported here as color, and used to fill the top
            // band.
            val color = it.color.color()
            requireView().findViewById<View>(R.id.view_top).setBackgroundColor(color)
            requireView().findViewById<TextView>(R.id.text_description).text = it.title
            requireView().findViewById<TextView>(R.id.transaction_detail_amount).setPrice(
                it.amount,
                resources.getDimension(R.dimen.detailsamntTextSize).toInt(),
                resources.getDimension(R.dimen.detailsdtTextSize).toInt(), true
            )
            val message = it.message
            requireView().findViewById<TextView>(R.id.transaction_detail_message).bindText(message)
            requireView().findViewById<LinearLayout>(R.id.container_title_detail).isVisible = true
        }
        // Also runs for a null detail, in which case the info list is emptied.
        updateInfoList(transactionDetailDomain)
    }

    private fun onShareObserved(event: Event<*>) {
        event.getContentIfNotHandled()?.let { share() }
    }

    private fun onDialogObserved(event: Event<Unit>) {
        event.getContentIfNotHandled()?.let { showDialog() }
    }

    private fun onStoragePermissionObserved(event: Event<Unit>) {
        event.getContentIfNotHandled()?.let {
            // Asks the system for storage write permission; the answer arrives in
            // onRequestPermissionsResult.
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestCode
            )
        }
    }

    private fun onCopyObserved(event: Event<String>) {
        // The first read marks the event handled and returns its text. Only non-empty text is then
        // read again with peekContent, copied and confirmed with a toast, so null or empty text
        // does nothing.
        if (event.getContentIfNotHandled().isNullOrEmpty().not()) {
            context?.copyToClipboard(event.peekContent())
            showSimpleToast(getString(R.string.details_copied_to_clipboard), 0)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The last argument is this fragment's own code, so the view model can compare it with the
        // code of the incoming result.
        viewModel.onRequestPermissionsResult(requestCode, permissions, grantResults, this.requestCode)
    }

    private fun onShareClicked(view: View) {
        // Only reports whether the permission is already granted; which event follows is up to the
        // view model.
        viewModel.onPermissionResult(
            PermissionHelper.isGranted(requireContext())
        )
    }

    /**
     * Builds the info rows in two passes, non-copyable first, then copyable. For example, an
     * activityInfo group holding Date to x and Ref to y yields the rows Date with value x and Ref
     * with value y, both marked non-copyable, in the inner maps' iteration order.
     */
    private fun updateInfoList(transactionDetailDomain: TransactionDetailDomain?) {
        val list: MutableList<Pair<Any?, Any?>> =
            mutableListOf()
        val entryList =
            ArrayList<MutableMap.MutableEntry<String, String>>()
        transactionDetailDomain?.activityInfo?.let {
            it.forEach { (_, value) -> entryList.addAll(value.entries) }
            entryList.forEach { entry ->
                list.add(
                    entry.key to ResponseDraftTransActionDetailsActivityDetailDomain(
                        copyable = false,
                        value = entry.value
                    )
                )
            }
        }

        // Copyable entries keep their own domain objects and are always appended after every
        // non-copyable row.
        transactionDetailDomain?.activityInfoCopyable?.let {
            val copyableList =
                ArrayList<MutableMap.MutableEntry<String, ResponseDraftTransActionDetailsActivityDetailDomain>>()
            it.forEach { (_, u) -> copyableList.addAll(u.entries) }
            copyableList.forEach { entry ->
                list.add(entry.key to entry.value)
            }
        }

        // Replaces the whole list and redraws it, so an empty list clears the rows left from an
        // earlier detail.
        infoAdapter.setItems(list)
        infoAdapter.notifyDataSetChanged()
    }

    private fun share() {
        // Shares the receipt view on the main thread, tagged with the tracking code from the
        // navigation arguments; a missing transactionDetail passes null.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.root.findViewById<FrameLayout>(R.id.tranaction_details_root_view).shareReceipt(
                context,
                transactionId = navArgs.transactionDetail?.trackingCode
            )
        }
    }

    private fun showDialog() {
        val font = ResourcesCompat.getFont(requireContext(), R.font.dana)
        context?.let {
            // Only the positive button does something: it calls onSettingsRequested on the view
            // model. The negative callback is empty.
            showConfirmationDialog(
                context = it,
                title = R.string.BackDialog_Leave_Prompt,
                description = R.string.BackDialog_Info_Prompt,
                positiveButtonText = R.string.BackDialog_Yes_Button,
                positiveButtonBackgroundColor = ContextCompat.getColor(requireContext(), R.color.color_dialog_positive),
                positiveButtonTextColor = ContextCompat.getColor(requireContext(), R.color.color_dialog_positive_text),
                negativeButtonText = R.string.BackDialog_No_Button,
                negativeButtonBackground = R.drawable.bg_button_dialog_negative,
                typeface = font,
                onClickPositive = { viewModel.onSettingsRequested() },
                onClickNegative = {}
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTransactionsDetailBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Lets the layout's binding expressions observe the view model's LiveData for as long as
        // this view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupWatermark()
        observeViewModel()
        // Attaches the adapter created in onCreate; it is detached again in onDestroyView.
        binding.root.findViewById<RecyclerView>(R.id.recycler_info).adapter = infoAdapter
        binding.root.findViewById<RecyclerView>(R.id.recycler_info).layoutManager =
            LinearLayoutManager(context)

        // The divider is added only if the drawable resolves.
        ResourcesCompat.getDrawable(resources, R.drawable.divider_recycle, null)?.let {
            val divider = DividerDecoration(it)
            binding.root.findViewById<RecyclerView>(R.id.recycler_info).addItemDecoration(divider)
        }

        // Share taps go through the view model rather than sharing directly.
        binding.buttonShare.setOnClickListener(this::onShareClicked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, before any view exists, so both adapters are ready
        // when onActivityCreated attaches them. infoAdapter receives the view model.
        infoAdapter = AdapterDetailInfo(viewModel)
        watermarkAdapter = AdapterWatermark()
    }

    override fun onDestroyView() {
        // The adapters outlive the view. Detaching them lets the destroyed RecyclerViews be
        // released, and the next view reattaches the same adapters.
        binding.watermarkList.adapter = null
        binding.root.findViewById<RecyclerView>(R.id.recycler_info).adapter = null
        super.onDestroyView()
    }
}
