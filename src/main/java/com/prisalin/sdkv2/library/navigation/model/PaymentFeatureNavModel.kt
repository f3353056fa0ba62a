/*
 * Parcels one selectable payment feature together with an optional badge and an optional callback
 * feature. Nullable nested objects, Ints and Booleans are each preceded by a 0/1 presence int,
 * Strings are written as they are, and the two non-null fields close the record. The Parcel
 * constructor reads everything back in the identical sequence, so writer and reader must change
 * together.
 */
package com.prisalin.sdkv2.library.navigation.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Default values apply only to callers that omit the argument. The Parcel constructor passes every
 * value, so a null string read back stays null rather than becoming empty.
 */
data class PaymentFeatureNavModel(
    val badge: BadgeNavModel?,
    val callBackFeature: CallBackPaymentFeatureNavModel? = null,
    val description: String? = "",
    val icon: String? = "",
    val featureName: String?,
    val order: Int?,
    val protectionState: Int?,
    val status: String? = "",
    val title: String? = "",
    val isChecked: Boolean?,
    val visible: Boolean?,
    val selectedIcon: String?,
    val selectedColor: String?,
    val name: String? = null,
    val transactionType: Int,
    val preferred: Boolean
) : Parcelable {

    /**
     * Kotlin evaluates these arguments left to right, which keeps each read in the same position
     * as its write in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<BadgeNavModel>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else CallBackPaymentFeatureNavModel.CREATOR.createFromParcel(
            parcel
        ),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Each nested object is preceded by 1 and written by its own writeToParcel, so its layout
        // must match the creator used for it in the Parcel constructor.
        if (badge == null) {
            writeInt(0)
        } else {
            writeInt(1)
            badge.writeToParcel(this, flags)
        }
        if (callBackFeature == null) {
            writeInt(0)
        } else {
            writeInt(1)
            callBackFeature.writeToParcel(this, flags)
        }
        writeString(description)
        writeString(icon)
        writeString(featureName)
        // Example: order = 5 writes 1 then 5, while order = null writes a single 0 and nothing
        // else.
        if (order == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(order)
        }
        if (protectionState == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(protectionState)
        }
        writeString(status)
        writeString(title)
        if (isChecked == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Booleans travel as ints after their presence flag, 1 for true and 0 for false, and
            // reading treats any nonzero value as true.
            writeInt(if (isChecked) 1 else 0)
        }
        if (visible == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (visible) 1 else 0)
        }
        writeString(selectedIcon)
        writeString(selectedColor)
        writeString(name)
        // transactionType and preferred are non-null, so they are written without a presence flag.
        writeInt(transactionType)
        writeInt(if (preferred) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentFeatureNavModel> {
        override fun createFromParcel(parcel: Parcel): PaymentFeatureNavModel {
            return PaymentFeatureNavModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentFeatureNavModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "PaymentFeatureNavModel(badge=$badge, callBackFeature=$callBackFeature, description=$description, icon=$icon, featureName=$featureName, order=$order, protectionState=$protectionState, status=$status, title=$title, isChecked=$isChecked, visible=$visible, selectedIcon=$selectedIcon, selectedColor=$selectedColor, name=$name, transactionType=$transactionType, preferred=$preferred)"
    }

}
