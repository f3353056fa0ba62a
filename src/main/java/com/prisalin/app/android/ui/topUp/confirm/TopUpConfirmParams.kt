/*
 * Holds the values that a top-up confirmation needs and passes them between components as a
 * Parcelable. The color field is an IntArray, so equals and hashCode are written by hand. They
 * compare and hash the array's contents, not its identity, so two instances with equal colors are
 * equal and hash alike. toString likewise prints the array's elements.
 */
package com.prisalin.app.android.ui.topUp.confirm

import android.os.Parcel
import android.os.Parcelable
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import java.util.Arrays

data class TopUpConfirmParams(
    val chargeType: Int = 0,
    val chargeTypeTitle: String = "",
    val description: String? = null,
    val operatorName: String = "",
    val color: IntArray = IntArray(3),
    val amount: Int = 0,
    val amountDescription: String = "",
    val cellNumber: String = "",
    val operatorImageId: String = "",
    val simType: Int = SimType.PRE_PAID.simType
) : Parcelable {
    override fun toString(): String {
        return "TopUpConfirmParams(" +
                "chargeType=$chargeType" +
                ", chargeTypeTitle='$chargeTypeTitle'" +
                ", description=$description" +
                ", operatorName='$operatorName'" +
                ", color=${Arrays.toString(color)}" +
                ", amount=$amount" +
                ", amountDescription='$amountDescription'" +
                ", cellNumber='$cellNumber'" +
                ", operatorImageId='$operatorImageId'" +
                ")"
    }

    /**
     * Checks identity, then type, then each field in turn, and returns false at the first
     * mismatch. The nullable description compares safely with != even when either side is null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TopUpConfirmParams) return false

        if (chargeType != other.chargeType) return false
        if (chargeTypeTitle != other.chargeTypeTitle) return false
        if (description != other.description) return false
        if (operatorName != other.operatorName) return false
        // color is compared by content
        if (!color.contentEquals(other.color)) return false
        if (amount != other.amount) return false
        if (amountDescription != other.amountDescription) return false
        if (cellNumber != other.cellNumber) return false
        if (operatorImageId != other.operatorImageId) return false
        if (simType != other.simType) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals compares, using the usual multiplier of 31. Equal
        // objects therefore get equal hashes. For example, two fields with hashes 2 and 5 give
        // 31*2+5 = 67. A null description adds 0.
        var result = chargeType.hashCode()
        result = 31 * result + chargeTypeTitle.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + operatorName.hashCode()
        result = 31 * result + color.contentHashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + amountDescription.hashCode()
        result = 31 * result + cellNumber.hashCode()
        result = 31 * result + operatorImageId.hashCode()
        result = 31 * result + simType.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly. Reordering, adding or
     * removing a field on one side only would shift every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(chargeType)
        dest.writeString(chargeTypeTitle)
        dest.writeString(description)
        dest.writeString(operatorName)

        // writeIntArray stores the array's length before its elements, and createIntArray uses
        // that length to build a new array of the same size.
        dest.writeIntArray(color)
        dest.writeInt(amount)

        dest.writeString(amountDescription)

        dest.writeString(cellNumber)
        dest.writeString(operatorImageId)
        dest.writeInt(simType)
    }

    companion object CREATOR : Parcelable.Creator<TopUpConfirmParams> {
        override fun createFromParcel(parcel: Parcel): TopUpConfirmParams {
            return TopUpConfirmParams(
                chargeType = parcel.readInt(),
                chargeTypeTitle = parcel.readString()!!,
                description = parcel.readString(),
                operatorName = parcel.readString()!!,

                color = parcel.createIntArray()!!,
                amount = parcel.readInt(),

                amountDescription = parcel.readString()!!,
                cellNumber = parcel.readString()!!,
                operatorImageId = parcel.readString()!!,
                simType = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TopUpConfirmParams?> {
            return arrayOfNulls(size)
        }
    }
}
