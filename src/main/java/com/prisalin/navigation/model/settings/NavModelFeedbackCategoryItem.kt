/*
 * Carries a feedback category between screens as a hand-written Parcelable. writeToParcel and
 * createFromParcel must keep the same field order: name, description, id.
 */
package com.prisalin.navigation.model.settings

import android.os.Parcel
import android.os.Parcelable

/** A feedback category handed to the send screen: its name, description and id. */
data class NavModelFeedbackCategoryItem(
    val name: String?,
    val description: String?,
    val id: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        // writeValue keeps a null id distinct from zero. readValue with Int's class loader then
        // reads it back as an Int?.
        parcel.writeValue(id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NavModelFeedbackCategoryItem> {
        override fun createFromParcel(parcel: Parcel) = NavModelFeedbackCategoryItem(
            parcel.readString(), parcel.readString(), parcel.readValue(Int::class.java.classLoader) as Int?
        )

        override fun newArray(size: Int): Array<NavModelFeedbackCategoryItem?> = arrayOfNulls(size)
    }
}
