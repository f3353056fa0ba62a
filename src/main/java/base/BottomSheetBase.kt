package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/**
 * The payment SDK's bottom sheets over a view model: the sheet shows its layout, setupViews and
 * setupObservers bind it, and the view model's errors show as a snackbar.
 */
abstract class BottomSheetBase(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    abstract fun getBaseViewModel(): BaseViewModel

    protected abstract fun setupViews()

    protected abstract fun setupObservers()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupObservers()
        viewLifecycleOwner.lifecycleScope.launch {
            getBaseViewModel().errors.collect { Snackbar.make(view, it, Snackbar.LENGTH_LONG).show() }
        }
    }
}
