package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/**
 * The payment SDK's full screens: the screen shows its layout, bindViews binds it and observeState
 * collects its view model's flows; the view model's errors show as a snackbar.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract fun provideViewModel(): BaseViewModel

    protected abstract fun bindViews()

    protected abstract fun observeState()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeState()
        viewLifecycleOwner.lifecycleScope.launch {
            provideViewModel().errors.collect { Snackbar.make(view, it, Snackbar.LENGTH_LONG).show() }
        }
    }
}
