/*
 * Carries the data for one document-upload navigation step and moves it between Android components
 * as a Parcelable. writeToParcel writes the thirteen fields in declaration order and
 * Creator.createFromParcel reads them back in that same order, so both lists must change together.
 * The status travels as its enum name and the flags as 1/0 ints. Every string is non-null on both
 * sides.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelUploadDocs(
    val title: String,
    val description: String,
    val status: NavStepStatus,
    val primary: Boolean,
    val image: String,
    val stepTag: Int,
    val thumbnail: String,
    val fundProviderCode: Int,
    val creditId: String,
    val stepCode: Int,
    val moreInfo: Boolean,
    val moreInfoText: String,
    val moreInfoUrl: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelUploadDocs> = Creator()
    }

    class Creator : Parcelable.Creator<NavModelUploadDocs> {
        /**
         * Each read consumes the next value the writer produced, so swapping two reads of the same
         * type gives no error, only wrong fields. valueOf throws if the stored name matches no
         * NavStepStatus constant.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            NavModelUploadDocs(
                readString()!!,
                readString()!!,
                NavStepStatus.valueOf(readString()!!),
                readInt() != 0,
                readString()!!,
                readInt(),
                readString()!!,
                readInt(),
                readString()!!,
                readInt(),
                readInt() != 0,
                readString()!!,
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<NavModelUploadDocs?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        // The constant name is stored, not its int value, so renaming a constant breaks reading
        // parcels written under the old name.
        out.writeString(status.name)
        // Booleans go out as 1 or 0 and come back as readInt() != 0.
        out.writeInt(if (primary) 1 else 0)
        out.writeString(image)
        out.writeInt(stepTag)
        out.writeString(thumbnail)
        out.writeInt(fundProviderCode)
        out.writeString(creditId)
        out.writeInt(stepCode)
        out.writeInt(if (moreInfo) 1 else 0)
        out.writeString(moreInfoText)
        out.writeString(moreInfoUrl)
    }
}
