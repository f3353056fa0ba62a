/*
 * Shows a PIN settings screen: a list of features that can be PIN-protected, plus rows to change
 * or remove the PIN. onViewCreated sets up the toolbar, then the views, then the observer on the
 * view model's features flow, and finally the click handlers. The adapter is built in
 * initRecyclerView and kept in a field so renderFeatures can hand each emitted value to it.
 * Toggling a feature reports back through setPinProtectedFeatures. Removing the PIN goes through a
 * confirmation dialog before deletePin is called.
 */
package com.prisalin.pin.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.PinFeaturesAdapter
import com.prisalin.common.utils.viewBinding
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import com.prisalin.pin.databinding.FragmentPinSettingsBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.app.android.R
import resources.FontIds
import resources.TextAppearanceIds
import textstyles.TextStyles

class FragmentPinSettings : FragmentBase(R.layout.fragment_pin_settings) {

    private val binding by viewBinding(FragmentPinSettingsBinding::bind)

    private val viewModel by viewModel<ViewModelPinSettings>()
    /**
     * Set only in initRecyclerView, and renderFeatures skips updates while it is null, so
     * initViews must run before initObservers, as onViewCreated does.
     */
    private var adapter: PinFeaturesAdapter? = null

    override fun getViewModelBase(): ViewModelBase = viewModel

    private fun initObservers() {
        val protectedFeatures = viewModel.features
        // repeatOnLifecycle starts collecting each time the lifecycle reaches STARTED and cancels
        // it when it drops below, so features are not rendered while the screen is stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                protectedFeatures.collect {
                    renderFeatures(it)
                }
            }
        }
    }

    private fun initRecyclerView() = binding.recyclerViewFeatures.apply {
        layoutManager = LinearLayoutManager(requireContext())
        // Inside apply, a bare adapter means the RecyclerView's property, so the qualified
        // receiver in also is what stores the same instance in the fragment's field.
        adapter = PinFeaturesAdapter(onFeatureChanged = {
            viewModel.setPinProtectedFeatures(it)
        }).also { this@FragmentPinSettings.adapter = it }
        setHasFixedSize(true)
    }

    private fun initViews() = binding.run {
        initRecyclerView()
        layoutChangePin.textViewTitle.run {
            text = getString(R.string.change_pin)
            TextStyles.applyStyle(this, TextAppearanceIds.settings_item)
        }
        layoutRemovePin.textViewTitle.run {
            text = getString(R.string.remove_pin)
            TextStyles.applyStyle(this, TextAppearanceIds.settings_item)
            // Set after applyStyle, so this colour is the one left in place even if the style also
            // sets a text colour.
            setTextColor(ContextCompat.getColor(requireContext(), R.color.remove_pin_text))
        }
    }

    private fun setClickListeners() = binding.run {
        layoutChangePin.root.setOnClickListener {
            onChangePinClicked(it)
        }
        layoutRemovePin.root.setOnClickListener {
            onRemovePinClicked(it)
        }
    }

    private fun onChangePinClicked(view: View) {
        // navigate to change pin
        viewModel.navigateToSettingsPassword(title = getString(R.string.change_pin))
    }

    private fun onRemovePinClicked(view: View) {
        // show remove pin dialog
        val context = requireContext()
        showRemoveDialog(context)
    }

    private fun showRemoveDialog(context: Context) {
        val typefaceReg = ResourcesCompat.getFont(context, FontIds.regular)
        MaterialDialog.Builder(context)
            .typeface(typefaceReg, typefaceReg)
            .title(R.string.remove_pin)
            .positiveText(R.string.remove_pin_confirm)
            .positiveColor(ContextCompat.getColor(context, R.color.positive_button))
            .onPositive { dialog, which ->
                onRemoveConfirmed(dialog, which)
            }
            .negativeText(R.string.cancel)
            .negativeColor(ContextCompat.getColor(context, R.color.negative_button))
            .onNegative { dialog, which ->
                onRemoveDismissed(dialog, which)
            }
            .customView(R.layout.dialog_remove_pin, false)
            .show()
            .apply {
                // The custom view is read from the dialog that show() returns, so the message text
                // and animation are filled in only after the dialog is displayed, not in the
                // builder.
                customView.apply {
                    this.findViewById<TextView>(R.id.dialog_message)
                        .text = context.getString(R.string.remove_pin_description)
                    this.findViewById<LottieAnimationView>(R.id.lottie_animation)
                        .setAnimation(context.getString(R.string.remove_pin_animation))
                }
            }
    }

    /**
     * The dialog closes before deletePin is requested, and nothing here waits for or reports the
     * deletion's outcome.
     */
    private fun onRemoveConfirmed(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
        viewModel.deletePin()
    }

    private fun onRemoveDismissed(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }

    private fun renderFeatures(features: ResponseProtectedFeaturesDomain?) {
        // A null emission leaves the list untouched, so it keeps showing the last features it
        // received.
        features?.let { adapter?.setFeatures(it.features) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is looked up by id inside the app bar layout rather than through the
        // binding.
        applyToolbarDegision(
            toolbar = binding.appBar.findViewById(R.id.toolbar),
            title = getString(R.string.pin_settings_title),
            titleAppearance = TextAppearanceIds.toolbar_title
        )
        initViews()
        initObservers()
        setClickListeners()
    }
}
