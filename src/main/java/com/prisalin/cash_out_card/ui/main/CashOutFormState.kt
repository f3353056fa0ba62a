package com.prisalin.cash_out_card.ui.main

import com.prisalin.datepicker.BirthdayPickerDialog

/** The birth date picked on the cash-out's first step (Jalali year, month, day; empty until picked). */
data class BirthDate(val year: String?, val month: String?, val day: String?) {
    fun toBirthDateModel() = BirthdayPickerDialog.BirthDateModel(year.orEmpty(), month.orEmpty(), day.orEmpty())
}

/** The first step's form: the national code typed and the birth date picked. */
data class CashOutFormState(val nationalCode: String, val birthDate: BirthDate)
