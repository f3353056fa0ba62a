/*
 * Carries one cheque document entry between Android components by flattening it into a Parcel and
 * rebuilding it from one. writeToParcel and the CREATOR must agree on field order: title, tag,
 * option, imageId, docId, description, status, with both enums sent as their constant names.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditChequeDocumentDto(
        val title: String,
        val tag: Int,
        val option: NavModelCreditChequeOptionEnum,
        val imageId: String,
        val docId: String,
        val description: String,
        val status: NavModelCreditChequeDocumentStatus
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(title)
            writeInt(tag)
            // Enums travel by name, not by numeric code, so renaming a constant breaks reading
            // parcels written earlier; createFromParcel maps names back with valueOf, which throws
            // on an unknown name.
            writeString(option.name)
            writeString(imageId)
            writeString(docId)
            writeString(description)
            writeString(status.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<NavModelCreditChequeDocumentDto> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditChequeDocumentDto {
            return NavModelCreditChequeDocumentDto(
                    parcel.readString()!!,
                    parcel.readInt(),
                    NavModelCreditChequeOptionEnum.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    NavModelCreditChequeDocumentStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditChequeDocumentDto?> {
            return arrayOfNulls(size)
        }
    }
}
