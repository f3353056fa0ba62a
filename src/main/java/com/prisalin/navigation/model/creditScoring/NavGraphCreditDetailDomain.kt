/*
 * Bundles a credit report's cheque status, contracts, notes, personal details, summary, tracking
 * code and detail strings into one Parcelable. Nested objects are written inline by their own
 * writeToParcel, with no type markers, so createFromParcel must call each CREATOR in exactly the
 * write order.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class NavGraphCreditDetailDomain(
    val chequeStatus: NavModelChequeStatus,
    val contracts: List<ContractDomain>,
    val notes: String,
    val personalDetail: PersonalDetailDomain,
    val summary: NavModelSummary,
    val trackingCode: String,
    val details: List<String>
) : Parcelable {

    /**
     * The details list is left out of this text.
     */
    override fun toString(): String {
        return "NavGraphCreditDetailDomain(chequeStatus=$chequeStatus, contracts=$contracts, notes='$notes', " +
            "personalDetail=$personalDetail, summary=$summary, trackingCode='$trackingCode')"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        chequeStatus.writeToParcel(parcel, flags)
        // The count goes first so that reading knows how many contract blocks follow; for two
        // contracts, the parcel holds 2 and then two ContractDomain records.
        parcel.writeInt(contracts.size)
        contracts.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(notes)
        personalDetail.writeToParcel(parcel, flags)
        summary.writeToParcel(parcel, flags)
        parcel.writeString(trackingCode)
        // Read back into a new ArrayList by createStringArrayList, as the last item in the record.
        parcel.writeStringList(details)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NavGraphCreditDetailDomain> {
        override fun createFromParcel(parcel: Parcel): NavGraphCreditDetailDomain {
            val chequeStatus = NavModelChequeStatus.CREATOR.createFromParcel(parcel)
            val size = parcel.readInt()
            // Sized to the count just read, because the loop adds exactly that many contracts.
            val contracts = ArrayList<ContractDomain>(size)
            for (i in 0 until size) {
                contracts.add(ContractDomain.CREATOR.createFromParcel(parcel))
            }
            return NavGraphCreditDetailDomain(
                chequeStatus,
                contracts,
                parcel.readString()!!,
                PersonalDetailDomain.CREATOR.createFromParcel(parcel),
                NavModelSummary.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<NavGraphCreditDetailDomain?> {
            return arrayOfNulls(size)
        }
    }
}
