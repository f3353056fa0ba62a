package billterms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.mobile.BillAlarmBoxDomain
import com.prisalin.app.android.domain.model.bill.mobile.BillWarningDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.domain.model.bill.mobile.TermType
import com.prisalin.navigation.model.bill.TermDomainView

/** The request code under which a bill page starts the contact picker. */
const val requestCodePickContact = 1001

/**
 * The terms of an inquired phone bill (the fixed line and mobile bill pages): each term given, with
 * its title and amount; the one tapped goes to the page that opened the sheet (its parent), and the
 * sheet closes.
 */
class BottomSheetBillTerms : BottomSheetDialogFragment() {

    /** The page that opened the sheet, told of the term picked. */
    interface OnTermSelectedListener {
        fun onTermSelected(termDomain: TermDomain)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_bill_terms, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTerm(view.findViewById(R.id.textView_bill_terms_first), arguments?.getParcelable(ARG_FIRST))
        showTerm(view.findViewById(R.id.textView_bill_terms_second), arguments?.getParcelable(ARG_SECOND))
    }

    private fun showTerm(row: TextView, term: TermDomainView?) {
        if (term == null) {
            row.visibility = View.GONE
            return
        }
        val title = getString(if (term.termTypeValue == TermType.MID_TERM.termType) R.string.mid_term_title else R.string.final_term_title)
        row.text = getString(R.string.bill_term_row, title, term.amount ?: 0)
        row.setOnClickListener {
            (parentFragment as? OnTermSelectedListener)?.onTermSelected(term.toDomain())
            dismiss()
        }
    }

    private fun TermDomainView.toDomain() = TermDomain(
        amount, imageId, colorRange, feeCharge, billId, name, TermType.termTypeOf(termTypeValue), trackingCode, payId,
        type, creationDate, expirationDate, phoneNumber, billType,
        navModelBillWarning?.let { BillWarningDomain(it.title, it.description) },
        navModelBillAlarmBox?.let { BillAlarmBoxDomain(it.imageId, it.backgroundColor, it.borderColor, it.description) }
    )

    companion object {
        private const val ARG_FIRST = "first_term"
        private const val ARG_SECOND = "second_term"

        fun newInstance(first: TermDomainView?, second: TermDomainView?) = BottomSheetBillTerms().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_FIRST, first)
                putParcelable(ARG_SECOND, second)
            }
        }
    }
}
