/*
 * Builds an AlertDialog list from the genders that newInstance stores in the arguments. The labels
 * are built in list order, so the tapped index picks the matching gender back out of the same
 * list.
 */
package com.prisalin.profile

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** The genders to pick from; the pick goes to the target fragment, a [GenderPickerListener]. */
class GenderPickerDialog : DialogFragment() {

    interface GenderPickerListener {
        fun onGenderSelected(genderDomain: GenderView)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments make requireArguments throw; a missing list becomes empty, which gives
        // a dialog with no items.
        val genders = requireArguments().getParcelableArrayList<GenderView>(GENDERS).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setItems(genders.map { getString(it.titleResId ?: 0) }.toTypedArray()) { _, which ->
                (targetFragment as? GenderPickerListener)?.onGenderSelected(genders[which])
            }
            .create()
    }

    companion object {
        private const val GENDERS = "genders"

        fun newInstance(genders: List<GenderView>) = GenderPickerDialog().apply {
            // The list is copied into an ArrayList because putParcelableArrayList accepts only an
            // ArrayList.
            arguments = Bundle().apply { putParcelableArrayList(GENDERS, ArrayList(genders)) }
        }
    }
}
