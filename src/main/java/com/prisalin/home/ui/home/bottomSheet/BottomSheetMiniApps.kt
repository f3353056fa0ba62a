/*
 * Shows app features as a bottom-sheet dialog, in two recycler views whose scrolling is tied
 * together by RecyclerSync. Lists from the view model go to both adapters and the ShiftItemHelper;
 * the helper's callbacks send reordered lists back through submitFeatures. When the view model's
 * dirty flag is true, dragging is attached, taps are ignored and the save button replaces the edit
 * button. The back key is handed to the view model rather than closing the sheet directly.
 */
package com.prisalin.home.ui.home.bottomSheet

import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.performHapticTick
import com.prisalin.home.ui.views.AdapterAppFeature
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import cu.BottomSheetMiniAppsBinding
import com.prisalin.home.ui.home.bottomSheet.BottomSheetMiniAppsArgs
import iu.RecyclerSync
import iu.ShiftItemHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.base.BaseBottomSheetFragment

class BottomSheetMiniApps : BaseBottomSheetFragment() {
    private val args: BottomSheetMiniAppsArgs by navArgs()
    /**
     * The view model is lazy, so args.param is read on first access, which is in onCreateView.
     */
    private val viewModel: ViewModelBottomSheetMiniApps by viewModel {
        parametersOf(args.param)
    }
    /**
     * Assigned in onCreateView; the ShiftItemHelper callbacks read it, so they must not fire
     * before the view exists.
     */
    private lateinit var binding: BottomSheetMiniAppsBinding
    private val adapterAppFeature: AdapterAppFeature by inject()
    private val adapterAppFeatureBackground: AdapterAppFeatureBackground by inject()
    /**
     * preCallBack and postCallBack look up views with getChildAt, which counts only attached
     * children, and they return early when no child is at that index.
     */
    private val shiftItemHelper =
        ShiftItemHelper<AppFeatureDomain>(
            startCallBack = {
                viewModel.submitFeatures(it)
            },
            preCallBack = {
                val view = binding.recyclerViewAppFeatures.getChildAt(it) ?: return@ShiftItemHelper
                view.performHapticTick()
                adapterAppFeature.clearAnimations(view)
            },
            postCallBack = {
                val view = binding.recyclerViewAppFeatures.getChildAt(it) ?: return@ShiftItemHelper
                adapterAppFeature.resetViews(view)
            })
    /**
     * Attached to the list only while dirty is true, in observeData.
     */
    private val snapHelper = ItemTouchHelper(shiftItemHelper)


    private fun setupList() {
        binding.recyclerViewAppFeatures.adapter = adapterAppFeature
        binding.recyclerViewAppFeaturesBackground.adapter = adapterAppFeatureBackground
        recyclerSync.sync(listOf(binding.recyclerViewAppFeatures, binding.recyclerViewAppFeaturesBackground))
        adapterAppFeature.setOnItemClick { appFeature, _ ->
            // clicks are ignored while items are being reordered
            if (!adapterAppFeature.animate)
                // The second click argument is not used.
                viewModel.onFeatureClick(appFeature)
        }
    }


    private fun applyDialogAnimation() {
        val window = dialog?.window
        // Runs from onViewCreated, after the dialog and its window exist.
        window?.attributes?.windowAnimations =
            com.prisalin.common.R.style.DialogAnimation
    }

    private val recyclerSync = RecyclerSync()

    private fun observeData() {
        // The helper and the adapter get the same list, so the helper's positions match the
        // adapter's rows.
        viewModel.appFeatures.observe(viewLifecycleOwner) {
            shiftItemHelper.submitList(it)
            adapterAppFeature.submitList(it)
        }
        viewModel.editableFeatures.observe(viewLifecycleOwner) { adapterAppFeatureBackground.submitList(it) }
        viewModel.isLoading.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it }
        // A null value is handled like false: dragging is detached, the edit button shows and the
        // save button is hidden.
        viewModel.dirty.observe(viewLifecycleOwner) {
            if (it == true) {
                snapHelper.attachToRecyclerView(binding.recyclerViewAppFeatures)
                adapterAppFeature.animate = true
            } else {
                snapHelper.attachToRecyclerView(null)
                adapterAppFeature.animate = false
            }
            binding.buttonMiniAppsEdit.isVisible = it != true
            binding.buttonMiniAppsSave.isVisible = it == true
        }
        // The empty observer still counts as an active observer for the view's lifecycle.
        viewModel.reorderResults.observe(viewLifecycleOwner) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog adds the root itself, so it is not attached to the container here.
        binding = BottomSheetMiniAppsBinding.inflate(inflater, container, false)
        binding.viewModel = this.viewModel
        // The view lifecycle owner lets LiveData expressions in the layout update and stop when
        // the view is destroyed.
        binding.lifecycleOwner = this.viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressBar.indeterminateDrawable.setColorFilter(
            Color.GRAY,
            PorterDuff.Mode.MULTIPLY
        )
        setupList()
        // the layout's click expressions are not compiled: the buttons' clicks are set here
        binding.buttonMiniAppsEdit.setOnClickListener { viewModel.onEditSave() }
        binding.buttonMiniAppsSave.setOnClickListener { viewModel.onSave() }
        observeData()
        applyDialogAnimation()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    viewModel.onBackPressed()
                    true
                } else false
            }
        }
    }

    /**
     * Exposes this screen's view model to the base class.
     */
    override fun getBaseViewModel(): ViewModelBase {
        return viewModel
    }
}
