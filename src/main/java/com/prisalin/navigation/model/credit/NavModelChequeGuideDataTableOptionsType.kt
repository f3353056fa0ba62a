/*
 * Lists the kinds of option a cheque guide data table can hold, each tied to a string, and carries
 * a constant through a Parcel by its Kotlin name rather than by optionType. valuesOf turns a
 * string into a constant and falls back to UNKNOWN.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

enum class NavModelChequeGuideDataTableOptionsType(val optionType: String) : Parcelable {

    CHECHBOX("checkBox"),
    TEXT("text"),
    UNKNOWN("UNKNOWN");

    class Creator : Parcelable.Creator<NavModelChequeGuideDataTableOptionsType> {
        override fun newArray(size: Int): Array<NavModelChequeGuideDataTableOptionsType?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): NavModelChequeGuideDataTableOptionsType {
            // Reads back the constant name that writeToParcel stores. A null string fails the !!,
            // and a name that matches no constant makes valueOf throw.
            return valueOf(parcel.readString()!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelChequeGuideDataTableOptionsType> = Creator()

        /**
         * A linear scan that compares optionType exactly, case included: "text" gives TEXT, while
         * "Text" or "checkbox" gives UNKNOWN.
         */
        fun valuesOf(optionType: String): NavModelChequeGuideDataTableOptionsType {
            values().forEach {
                if (it.optionType == optionType)
                    return it
            }
            return UNKNOWN
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }
}
