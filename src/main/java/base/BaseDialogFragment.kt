package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel

/** The payment SDK's dialogs: the dialog shows its layout and bindReceipt binds it to provideViewModel's model. */
abstract class BaseDialogFragment(@LayoutRes private val layoutId: Int) : DialogFragment() {

    abstract fun provideViewModel(): ViewModel

    abstract fun bindReceipt()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindReceipt()
    }
}
