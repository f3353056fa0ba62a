/*
 * Shows a bottom sheet with a camera button and a gallery button. Either tap reports its option
 * number to the listener given to newInstance and then closes the sheet.
 */
package ln

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.R

/** Where a document's picture comes from: the camera (option 0) or the gallery (option 1), handed to the listener. */
class ChequeBottomSheet : BottomSheetDialogFragment() {
    interface Listener {
        fun onBottomSheetOption(i: Int)
    }

    /**
     * When this is null, a tap still dismisses the sheet but reports nothing.
     */
    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_cheque_image_source, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.buttonChequeSourceCamera).setOnClickListener { pick(0) }
        view.findViewById<View>(R.id.buttonChequeSourceGallery).setOnClickListener { pick(1) }
    }

    private fun pick(option: Int) {
        // The listener is called before dismiss, so it gets the option while the sheet is still
        // showing.
        listener?.onBottomSheetOption(option)
        dismiss()
    }

    companion object {
        /** [type] is the sheet's kind (2: a document's picture). */
        fun newInstance(type: Int, listener: Listener) = ChequeBottomSheet().also {
            it.arguments = Bundle().apply { putInt("type", type) }
            it.listener = listener
        }
    }
}
