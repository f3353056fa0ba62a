/*
 * Shows and edits the social payment settings: the view binding receives the view model and the
 * navigation args so the layout can bind to them, and the fragment observes the view model's
 * LiveData to resize the gateway switch, redraw the switch label and open the edit-link dialog. A
 * user toggle goes to the view model through onCheckedChanged. The status that comes back through
 * paymentLinkStatusData is written to the switch with its listener detached, so it does not loop.
 * Copy and share both read the link from the text shown in textViewPayLink, not from the view
 * model.
 */
package com.prisalin.socialpayment.ui.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.showSnackBar
import com.prisalin.mini_domain.model.Resource
import com.prisalin.socialpayment.ui.setting.dialogEditLink.DialogSocialPaymentEditLink
import databinding.SocialPaymentSettingBinding
import com.prisalin.common.utils.Event
import listener.EditLinkListener
import r40.EditLinkArgs
import com.prisalin.socialpayment.ui.setting.FragmentSettingSocailPaymentArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R

class FragmentSettingSocailPayment : FragmentBase(), CompoundButton.OnCheckedChangeListener,
    EditLinkListener {

    private val args: FragmentSettingSocailPaymentArgs by navArgs()
    private val viewModel: ViewModelSettingSocialPayment by viewModel()
    private lateinit var binding: SocialPaymentSettingBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is created here because the later view work uses it. Setting lifecycleOwner
        // lets LiveData expressions in the layout update with the view's lifecycle.
        binding = SocialPaymentSettingBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.args = args.args
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Toolbar is looked up inside the included toolbar view, not taken from the binding
        // directly.
        val toolbar = binding.toolbar.findViewById(R.id.toolbar) as Toolbar
        setupToolbar(
            toolbar,
            title = getString(R.string.social_payment_setting_title),
            titleColor = -1,
            navigationIcon = R.drawable.ic_back
        )
        viewModel.apply {
            // loadingState, gatewayStatusLiveData and paymentLinkStatusData are all observed with
            // viewLifecycleOwner, so updates stop when the view is destroyed.
            loadingState.observe(viewLifecycleOwner, ::updateGatewayWidth)
            gatewayStatusLiveData.observe(viewLifecycleOwner, ::logStatus)
            paymentLinkStatusData.observe(viewLifecycleOwner, ::onGatewayStatusChanged)
        }
        binding.textViewPayLink.setOnClickListener(::onCopyLinkClicked)
        binding.imageShare.setOnClickListener(::onShareClicked)
        viewModel.linkEventsData.observe(viewLifecycleOwner, ::showEditLinkDialog)
        viewModel.lastClickTimeData.observe(viewLifecycleOwner, ::onLinkUpdated)
    }

    private fun updateGatewayWidth(visible: Boolean) {
        // For example, loadingState true gives width 0, which collapses the switch, and false
        // restores WRAP_CONTENT.
        binding.swtGateWay.layoutParams.width =
            if (visible) 0 else Toolbar.LayoutParams.WRAP_CONTENT
        // The layoutParams object is changed in place, which does not schedule a layout pass by
        // itself, so a new layout is requested here.
        binding.swtGateWay.requestLayout()
    }

    private fun onLinkUpdated(long: Long?) {
    }

    /**
     * Called through EditLinkListener after the edit-link dialog finishes, so the settings are
     * reloaded to show the edited link.
     */
    override fun onLinkEdited() {
        viewModel.refreshGatewaySetting()
    }

    private fun logStatus(resource: Resource<*>) {
        print(resource.status)
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    /**
     * This only runs for user toggles, because updateSwitchStatus detaches this listener while it
     * sets isChecked itself.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.setPaymentLinkStatus(isChecked)
    }

    /**
     * A null status leaves the switch and its text unchanged.
     */
    private fun onGatewayStatusChanged(enabled: Boolean?) {
        binding.switchGatewayStatus.updateSwitchStatus(enabled)
    }


    private fun onCopyLinkClicked(v: View) {
        copyLink()
    }

    private fun onShareClicked(v: View) {
        viewModel.logEvent("Setting_SocialPay_Sharing_btn_Prsd")
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            // The shared text is the link exactly as the TextView currently shows it.
            putExtra(Intent.EXTRA_TEXT, binding.textViewPayLink.text.toString())
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }


    private fun showEditLinkDialog(event: Event<EditLinkArgs>) {
        // The dialog opens only when getContentIfNotHandled returns non-null content, and it is
        // shown on the parent fragment manager with the tag "editLink".
        event.getContentIfNotHandled()?.let { arg ->
            DialogSocialPaymentEditLink
                .newInstance(arg.baseUrl, arg.pathUrl, arg.messageDialog)
                .apply {
                    // Request code for the edit-link dialog result
                    setTargetFragment(this@FragmentSettingSocailPayment, 123)
                }
                .show(parentFragmentManager, "editLink")
        }

    }

    private fun SwitchCompat.updateSwitchStatus(enabled: Boolean?) {
        enabled?.let {
            // If the listener stayed attached, setting isChecked would call onCheckedChanged and
            // send the same status back to setPaymentLinkStatus.
            setOnCheckedChangeListener(null)
            isChecked = it
            setOnCheckedChangeListener(this@FragmentSettingSocailPayment)
            // The label is built as the title in gateway_title_color, one space, then the status
            // text in gateway_status_color at 0.76 of the normal size. For example, enabled true
            // gives the title followed by the gateway_enabled string.
            val spannableTextBuilder = SpannableStringBuilder()
            val gatewayTitle = context.getString(R.string.gateway_status_title)
            val spannableTitle = SpannableString(gatewayTitle)
            spannableTitle.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.gateway_title_color)),
                0,
                spannableTitle.length,
                0
            )
            spannableTextBuilder.append(spannableTitle).append(" ")
            val gatewayStatus = context.getString(
                if (enabled)
                    R.string.gateway_enabled
                else
                    R.string.gateway_disabled
            )
            val spannableStatus = SpannableString(gatewayStatus)
            spannableStatus.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.gateway_status_color)),
                0,
                spannableStatus.length,
                0
            )
            spannableStatus.setSpan(
                RelativeSizeSpan(0.76F),
                0,
                spannableStatus.length,
                0
            )
            spannableTextBuilder.append(spannableStatus)
            // BufferType.SPANNABLE keeps the colour and size spans on the switch text.
            setText(spannableTextBuilder, TextView.BufferType.SPANNABLE)
        }
    }

    private fun copyLink() {
        viewModel.logEvent("Setting_SocialPay_Link_Copied")
        val clipboard: ClipboardManager =
            ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java) as ClipboardManager
        // The clip holds the displayed link text under the label "text", and setPrimaryClip
        // replaces whatever was on the clipboard before.
        val clip = ClipData.newPlainText("text", binding.textViewPayLink.text.toString())
        clipboard.setPrimaryClip(clip)
        showSnackBar(getString(R.string.snack_bar_cop_link_message), 0)
    }
}
