/*
 * Builds the gender sheet in code, with one text row per gender passed to newInstance, and reports
 * the tapped one. newInstance stores the list in the arguments bundle as an ArrayList under
 * GENDERS. genders reads the list back lazily, the first time onCreateView uses it. The listener
 * is a plain field, so setListener must be called on the instance that is shown; with no listener
 * set, a tap only closes the sheet.
 */
package genderpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.domain.model.profile.GenderDomain
import java.io.Serializable

/** A sheet of the genders given (each its title); the one tapped goes to the listener and the sheet closes. */
class FragmentBottomSheetGender : BottomSheetDialogFragment() {

    interface GenderListener {
        fun onGenderSelected(genderDomain: GenderDomain)
    }

    private var listener: GenderListener? = null

    fun setListener(listener: GenderListener) {
        this.listener = listener
    }

    /**
     * A missing argument or a value of another type gives an empty list, so the sheet has no rows;
     * the cast to List is unchecked, so the element type is not checked.
     */
    @Suppress("UNCHECKED_CAST")
    private val genders by lazy { arguments?.getSerializable(GENDERS) as? List<GenderDomain> ?: emptyList() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            genders.forEach { gender ->
                addView(TextView(context).apply {
                    // A gender without a title resource gets null text: an empty row that can
                    // still be tapped.
                    text = gender.titleResId?.let { getString(it) }
                    setPadding(48, 36, 48, 36)
                    setOnClickListener {
                        listener?.onGenderSelected(gender)
                        // The listener is called before dismiss, so the choice is delivered before
                        // the sheet closes.
                        dismiss()
                    }
                })
            }
        }

    companion object {
        private const val GENDERS = "genders"

        fun newInstance(genders: List<GenderDomain>) = FragmentBottomSheetGender().apply {
            arguments = Bundle().apply { putSerializable(GENDERS, ArrayList(genders) as Serializable) }
        }
    }
}
