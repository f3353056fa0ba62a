package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/**
 * The payment SDK's sheets that start in onCreate (their view model and adapters), then show
 * their layout, bound by setupViews; the view model's errors show as a snackbar.
 */
abstract class BaseBottomSheetFragment(@LayoutRes private val layout: Int) : BottomSheetDialogFragment() {

    abstract fun provideViewModel(): BaseViewModel

    protected abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        viewLifecycleOwner.lifecycleScope.launch {
            provideViewModel().errors.collect { Snackbar.make(view, it, Snackbar.LENGTH_LONG).show() }
        }
    }

    companion object {
        /** A purchase from another app's sheet opens whole, never half-way. */
        fun applyMaterialDialog(context: Context, dialog: BottomSheetDialog) {
            dialog.behavior.skipCollapsed = true
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
