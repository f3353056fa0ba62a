package com.prisalin.common.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

/**
 * The base of the bottom sheets: shows [layoutId] when one is given (a subclass may inflate its own
 * view instead), opens at full height when [showFullScreen], carries out the navigation commands
 * of the view model it provides and shows that view model's error messages on the sheet.
 */
abstract class BaseBottomSheetFragment(
    @LayoutRes private val layoutId: Int = 0,
    private val showFullScreen: Boolean = false
) : BottomSheetDialogFragment() {

    /**
     * The sheet's view model, whose navigation commands and error messages this base carries out;
     * a sheet names it by overriding this or one of the three names below, as its code calls it.
     */
    open fun provideViewModel(): ViewModelBase? = getBaseViewModel() ?: getViewModel() ?: getViewModelBase()

    open fun getBaseViewModel(): ViewModelBase? = null

    open fun getViewModel(): ViewModelBase? = null

    open fun getViewModelBase(): ViewModelBase? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (layoutId != 0) inflater.inflate(layoutId, container, false) else super.onCreateView(inflater, container, savedInstanceState)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (showFullScreen) {
            dialog.setOnShowListener {
                (dialog as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                    sheet.layoutParams = sheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
                }
                dialog.behavior.skipCollapsed = true
                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provideViewModel()?.let { viewModel ->
            observeViewModelEvents(viewModel) { state ->
                messageOf(state)?.let { Snackbar.make(view, it, Snackbar.LENGTH_LONG).show() }
            }
        }
    }
}
