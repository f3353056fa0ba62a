/*
 * Holds a person's identity and contact details and moves them between components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel form a matched pair: eleven values are written and
 * read back in one fixed order, with gender and marital status stored as plain ints and phone
 * numbers as a string list. toString is overridden by hand, so it must be updated along with the
 * constructor when a property is added.
 */
package com.prisalin.navigation.model.creditScoring

import android.os.Parcel
import android.os.Parcelable

data class PersonalDetailDomain(val address: String,
                                val birthDate: String,
                                val birthPlace: String,
                                val cellNumber: String,
                                val fatherName: String,
                                val firstName: String,
                                val gender: Int,
                                val lastName: String,
                                val maritalStatus: Int,
                                val nationalCode: String,
                                val phones: List<String>) : Parcelable {
    /**
     * This overrides the data class's generated toString, so a new constructor property will not
     * show up here unless it is added to this string as well.
     */
    override fun toString(): String {
        return "PersonalDetailDomain(address='$address', birthDate='$birthDate', birthPlace='$birthPlace', " +
                "cellNumber='$cellNumber', fatherName='$fatherName', firstName='$firstName', gender=$gender, " +
                "lastName='$lastName', maritalStatus=$maritalStatus, nationalCode='$nationalCode', phones=$phones)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel holds bare values with no keys, so this write order is the only schema, and
     * createFromParcel must read in exactly the same sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeString(birthDate)
        out.writeString(birthPlace)
        out.writeString(cellNumber)
        out.writeString(fatherName)
        out.writeString(firstName)
        // Gender and marital status are written as raw ints and read back unchanged, with no range
        // check on either side.
        out.writeInt(gender)
        out.writeString(lastName)
        out.writeInt(maritalStatus)
        out.writeString(nationalCode)
        // A list of phone numbers is written as a length followed by each string, which
        // createStringArrayList reads back as a new ArrayList.
        out.writeStringList(phones)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalDetailDomain> = object : Parcelable.Creator<PersonalDetailDomain> {
            // Each reader takes the next value in the parcel, so these arguments must keep the
            // constructor order, which matches the write order above.
            override fun createFromParcel(parcel: Parcel): PersonalDetailDomain {
                return PersonalDetailDomain(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<PersonalDetailDomain?> {
                return arrayOfNulls(size)
            }
        }
    }
}
