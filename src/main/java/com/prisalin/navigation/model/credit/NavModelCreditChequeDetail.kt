/*
 * Carries the details of a credit cheque and writes them into an Android Parcel by hand.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order, so a field added or moved in one place must be added or moved at the same
 * position in the other. Nested types (the documents, the relations and the birth date) write
 * themselves into the same parcel. The documents list gets a length prefix, and optional
 * non-string values get a 0 or 1 presence flag.
 */
package com.prisalin.navigation.model.credit

import android.os.Parcel
import android.os.Parcelable

data class NavModelCreditChequeDetail(
    val date: Long,
    val iban: String,
    val amount: Long,
    val ownerName: String,
    val bankName: String,
    val bankCode: String,
    val guideUrl: String,
    val type: NavModelCreditChequeTypeEnum,
    val documents: List<NavModelCreditChequeDocumentDto>,
    val chequeId: String,
    val maxUploadSize: Int,
    val fundProviderCode:Int,
    val creditId:String,
    val stepTag: Int,
    val nationalCode: String,
    val relative: NavModelCreditChequeRelations,
    val ownerRelative: Int,

    val ownerBirthCertificate: String? = null,
    val ownerBirthDate: NavModelCreditChequeDetailOwnerBirthDate? = null,
    val ownerCellNumber: String? = null,
    val ownerBirthStamp: Long? = null,

    val guarantorName: String? = null,
    val guarantorBirthCertificate: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date)
        parcel.writeString(iban)
        parcel.writeLong(amount)
        parcel.writeString(ownerName)
        parcel.writeString(bankName)
        parcel.writeString(bankCode)
        parcel.writeString(guideUrl)
        // The enum is written as its name; on reading, valueOf throws if that name is not a
        // constant of NavModelCreditChequeTypeEnum.
        parcel.writeString(type.name)
        // The count comes first so the reader knows how many entries follow; for example, two
        // documents write 2 and then both entries back to back.
        parcel.writeInt(documents.size)
        documents.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(chequeId)
        parcel.writeInt(maxUploadSize)
        parcel.writeInt(fundProviderCode)
        parcel.writeString(creditId)
        parcel.writeInt(stepTag)
        parcel.writeString(nationalCode)
        // relative is non-null, so it is written with no presence flag, and the reader always
        // reads one.
        relative.writeToParcel(parcel, flags)
        parcel.writeInt(ownerRelative)

        // Nullable strings need no flag, because writeString accepts null and readString returns
        // it.
        parcel.writeString(ownerBirthCertificate)
        // Here 0 means absent and 1 means a birth date follows; the reader checks the same int
        // before deciding whether to read one.
        if (ownerBirthDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ownerBirthDate.writeToParcel(parcel, flags)
        }
        parcel.writeString(ownerCellNumber)
        // The Long uses the same flag scheme, since writeLong has no form for null.
        if (ownerBirthStamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(ownerBirthStamp)
        }


        parcel.writeString(guarantorName)
        parcel.writeString(guarantorBirthCertificate)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavModelCreditChequeDetail> {
        override fun createFromParcel(parcel: Parcel): NavModelCreditChequeDetail {
            // The arguments are positional and are consumed in exactly the write order; the !! on
            // required strings throws if null was read.
            return NavModelCreditChequeDetail(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                NavModelCreditChequeTypeEnum.valueOf(parcel.readString()!!),
                parcel.run {
                    // MutableList(n) runs the lambda n times in index order, and each run reads
                    // one document from the shared parcel position.
                    MutableList(readInt()) { NavModelCreditChequeDocumentDto.CREATOR.createFromParcel(parcel) }
                },
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                NavModelCreditChequeRelations.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else NavModelCreditChequeDetailOwnerBirthDate.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NavModelCreditChequeDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavModelCreditChequeDetail> = Creator()
    }
}
