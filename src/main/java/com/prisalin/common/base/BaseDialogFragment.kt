package com.prisalin.common.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.google.android.material.snackbar.Snackbar

/**
 * The base of the dialogs whose view model extends ViewModelBase: its navigation commands are
 * carried out and its error messages shown on the dialog's view.
 */
abstract class BaseDialogFragment(@LayoutRes layout: Int = 0) : DialogFragment(layout) {

    /**
     * The dialog's view model, whose navigation commands and error messages this base carries out;
     * a dialog names it by overriding this or one of the three names below, as its code calls it.
     */
    open fun provideViewModel(): ViewModelBase? = getBaseViewModel() ?: getViewModel() ?: getViewModelBase()

    open fun getBaseViewModel(): ViewModelBase? = null

    open fun getViewModel(): ViewModelBase? = null

    open fun getViewModelBase(): ViewModelBase? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provideViewModel()?.let { viewModel ->
            observeViewModelEvents(viewModel) { state ->
                messageOf(state)?.let { Snackbar.make(view, it, Snackbar.LENGTH_LONG).show() }
            }
        }
    }
}
