/*
 * Base bottom sheet: it inflates the layout and, once the view exists, ties the subclass's
 * NavigationViewModel commands to the NavController.
 */
package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.navigation.fragment.findNavController
import app.ui.NavigationEventBinder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet showing [layoutId] whose view model's navigation commands are carried out. */
abstract class BaseBottomSheetDialog(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    /**
     * Called from each onViewCreated, so after a view is recreated it is bound again.
     */
    abstract fun provideViewModel(): NavigationViewModel

    /**
     * attachToRoot is false because the dialog adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner ends the binding with the view. findNavController throws
        // IllegalStateException when the sheet is not shown through a navigation graph.
        NavigationEventBinder.bindNavigationEvents(viewLifecycleOwner, provideViewModel(), findNavController())
    }
}
