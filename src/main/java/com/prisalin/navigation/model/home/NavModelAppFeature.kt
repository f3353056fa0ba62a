/*
 * Describes one app feature entry, covering its identity, display, badges, analytics events,
 * status, colours and payment event details, and flattens it into a Parcel. writeToParcel writes
 * the properties in declaration order, and createFromParcel must read them back in exactly that
 * order. Nested objects are handled by their own writeToParcel and CREATOR. Each nullable nested
 * object is preceded by an int presence flag; status has no flag because it is always written.
 */
package com.prisalin.navigation.model.home

import android.os.Parcel
import android.os.Parcelable

/**
 * url is the only var, so it can change after construction. Every nullable property except
 * categoryId defaults to null.
 */
data class NavModelAppFeature(
    val uid: String,
    val categoryId: String?,
    var url: String? = null,
    val name: String,
    val featureName: Int,
    val imageBadge: NavModelBadge? = null,
    val textBadge: NavModelBadge? = null,
    val fireBaseEvent: String? = null,
    val insiderEvent: String? = null,
    val status: NavModelAppFeatureStatus,
    val imageId: String,
    val textColor: String,
    val backgroundColor: String? = null,
    val borderColor: String? = null,
    val config: NavModelAppFeatureHeader? = null,
    val fireBaseEventDetail: NavModelPaymentEventDetail? = null,
    val insiderEventDetail: NavModelPaymentEventDetail? = null
) : Parcelable {


    companion object CREATOR : Parcelable.Creator<NavModelAppFeature> {
        override fun createFromParcel(parcel: Parcel): NavModelAppFeature {
            // The arguments are positional, so each read must line up with the property it fills.
            // The non-null strings use !!, which throws if the parcel holds null at that spot.
            return NavModelAppFeature(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else NavModelBadge.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NavModelBadge.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                NavModelAppFeatureStatus.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else NavModelAppFeatureHeader.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NavModelPaymentEventDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else NavModelPaymentEventDetail.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NavModelAppFeature?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(categoryId)
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeInt(featureName)
        // For example, with imageBadge null and textBadge set, the parcel holds 0, then 1, then
        // the text badge's data. The reader skips the first badge and decodes the second.
        if (imageBadge == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            imageBadge.writeToParcel(parcel, flags)
        }
        if (textBadge == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            textBadge.writeToParcel(parcel, flags)
        }
        parcel.writeString(fireBaseEvent)
        parcel.writeString(insiderEvent)
        status.writeToParcel(parcel, flags)
        parcel.writeString(imageId)
        parcel.writeString(textColor)
        parcel.writeString(backgroundColor)
        parcel.writeString(borderColor)
        // The same 0/1 flag pattern guards config and both event details. Leaving out a flag would
        // shift every later read.
        if (config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            config.writeToParcel(parcel, flags)
        }
        if (fireBaseEventDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fireBaseEventDetail.writeToParcel(parcel, flags)
        }
        if (insiderEventDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            insiderEventDetail.writeToParcel(parcel, flags)
        }
    }

}
