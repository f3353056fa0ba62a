/*
 * Bundles a score summary made of two score strings, an integer score, a list of NavModelScore
 * entries, one total entry and a list of spectrum bands. It parcels each nested item by delegating
 * to that item's own writeToParcel and CREATOR.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavModelSummary(
    val creditScore: String,
    val icsScore: String,
    val score: Int,
    val scores: List<NavModelScore>,
    val totalScore: NavModelScore,
    val spectrum: List<NavModelSpectrum>
) : Parcelable {
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(this.creditScore)
        out.writeString(this.icsScore)
        out.writeInt(this.score)

        // Each list is written as a count followed by its items, so the reader knows how many
        // nested records to read. An empty list writes just 0.
        out.writeInt(this.scores.size) // items's size
        this.scores.forEach { it.writeToParcel(out, flag) }
        // totalScore has no count prefix because it is always exactly one record, placed between
        // the two lists.
        this.totalScore.writeToParcel(out, flag)

        out.writeInt(this.spectrum.size) // items's size
        this.spectrum.forEach { it.writeToParcel(out, flag) }
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR : Parcelable.Creator<NavModelSummary> {
        /**
         * MutableList(n) runs its lambda n times in index order, so each call consumes the next
         * nested record. For example, a count of 2 reads two NavModelScore records before the
         * total.
         */
        override fun createFromParcel(parcel: Parcel) =
            NavModelSummary(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                MutableList(parcel.readInt()) { NavModelScore.CREATOR.createFromParcel(parcel) },
                NavModelScore.CREATOR.createFromParcel(parcel),
                MutableList(parcel.readInt()) { NavModelSpectrum.CREATOR.createFromParcel(parcel) }
            )

        override fun newArray(size: Int): Array<NavModelSummary?> { return arrayOfNulls(size) }
    }
}
