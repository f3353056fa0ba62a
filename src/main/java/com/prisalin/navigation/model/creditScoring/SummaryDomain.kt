/*
 * Bundles a credit summary into one Parcelable: three debt or count strings, an integer score, a
 * list of SpectrumDomain bands and a tax-debt string. The list is flattened inline as its size
 * followed by each band written by SpectrumDomain.writeToParcel, and it is rebuilt through
 * SpectrumDomain.CREATOR. The field orders of both classes must therefore stay in step with each
 * other.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class SummaryDomain(val customsDebt: String,//کمرک
                         val dishonoredChequeCount: String,//عدم پاس شدنِ چک
                         val justiceDepartment: String,//وزارت دادگستری
                         val score: Int,
                         val spectrum: MutableList<SpectrumDomain>,
                         val taxDebt: String//ادارهٔ امور مالیاتی
) : Parcelable {
    /**
     * Reads fields in the same order that writeToParcel wrote them, so taxDebt is read last, after
     * the whole spectrum list has been consumed.
     */
    private constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            // element count followed by each spectrum entry
            source.readInt().let { size ->
                ArrayList<SpectrumDomain>(size).apply {
                    // With two bands, the stored size is 2 and this loop consumes two groups of
                    // three ints and two strings. An empty list stores 0 and reads back as an
                    // empty ArrayList.
                    repeat(size) { add(SpectrumDomain.CREATOR.createFromParcel(source)) }
                }
            },
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(customsDebt)
        writeString(dishonoredChequeCount)
        writeString(justiceDepartment)
        writeInt(score)
        // The count must precede the elements, because the reader sizes its ArrayList and its loop
        // from it.
        writeInt(spectrum.size)
        for (domain in spectrum) {
            // Passes flags 0 to each band, whatever flags this call received.
            domain.writeToParcel(this, 0)
        }
        writeString(taxDebt)
    }

    override fun toString(): String = "SummaryDomain(customsDebt='$customsDebt', dishonoredChequeCount='$dishonoredChequeCount', justiceDepartment='$justiceDepartment', score=$score, spectrum=$spectrum, taxDebt='$taxDebt')"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SummaryDomain> = object : Parcelable.Creator<SummaryDomain> {
            override fun createFromParcel(source: Parcel): SummaryDomain = SummaryDomain(source)
            override fun newArray(size: Int): Array<SummaryDomain?> = arrayOfNulls(size)
        }
    }
}
