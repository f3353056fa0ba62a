/*
 * Shows a bottom sheet with one button per SIM type. newInstance stores the types as int codes,
 * along with the cell number. onCreateView reads them back. A tap sends the type and number to the
 * parent or target fragment that implements Listener, then closes the sheet.
 */
package simtype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType

/** Asks which SIM type a number is, one button a type; the pick goes to the parent (or target) screen. */
class BottomSheetSelectSimType : BottomSheetDialogFragment() {

    interface Listener {
        fun onSimTypeSelected(simType: SimType, cellNumber: String)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val cellNumber = requireArguments().getString(CELL_NUMBER).orEmpty()
        // Codes that valueOf cannot map are dropped by mapNotNull. If the array is missing, the
        // sheet has no buttons.
        val types: List<SimType> = (requireArguments().getIntArray(SIM_TYPES) ?: IntArray(0)).toList().mapNotNull { SimType.Companion.valueOf(it) }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            types.forEach { type ->
                addView(MaterialButton(context).apply {
                    text = SimType.toFaString(type)
                    // The parent fragment is tried before the target. If neither implements
                    // Listener, the pick is not passed on, but the sheet still closes.
                    setOnClickListener {
                        ((parentFragment ?: targetFragment) as? Listener)?.onSimTypeSelected(type, cellNumber)
                        dismiss()
                    }
                })
            }
        }
    }

    companion object {
        private const val SIM_TYPES = "simTypes"
        private const val CELL_NUMBER = "cellNumber"

        fun newInstance(simTypes: List<SimType>?, cellNumber: String) = BottomSheetSelectSimType().apply {
            arguments = Bundle().apply {
                // A null list is stored as an empty array.
                putIntArray(SIM_TYPES, simTypes.orEmpty().map { it.simType }.toIntArray())
                putString(CELL_NUMBER, cellNumber)
            }
        }
    }
}
