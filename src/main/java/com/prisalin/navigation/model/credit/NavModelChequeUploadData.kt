/*
 * Bundles a credit id, fund provider code, guide URL, maximum upload size and a list of
 * NavModelCreditChequeDocumentDto. The scalars are written in declaration order, then the
 * documents as a count followed by each item's writeToParcel output. createFromParcel mirrors that
 * order and delegates each document to its creator.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelChequeUploadData(
    val creditId: String,
    val fundProviderCode: Int,
    val guideUrl: String,
    val maxUploadSize: Int,
    val documents: List<NavModelCreditChequeDocumentDto>
) : Parcelable {

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(creditId)
        out.writeInt(fundProviderCode)
        out.writeString(guideUrl)
        out.writeInt(maxUploadSize)
        // The list goes last, with its size first. For example, two documents write 2 and then
        // both items' fields, and the reader repeats twice.
        out.writeInt(documents.size)
        documents.forEach {
            it.writeToParcel(out, flag)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavModelChequeUploadData> {
        override fun createFromParcel(parcel: Parcel): NavModelChequeUploadData {
            return NavModelChequeUploadData(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                mutableListOf<NavModelCreditChequeDocumentDto>().apply {
                    val paramSize = parcel.readInt()
                    repeat(paramSize) {
                        add(NavModelCreditChequeDocumentDto.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<NavModelChequeUploadData?> {
            return arrayOfNulls(size)
        }
    }
}
