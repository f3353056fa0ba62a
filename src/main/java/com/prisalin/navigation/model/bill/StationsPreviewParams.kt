/*
 * Carries a vehicle's toll preview data, including its plate and toll details, as a Parcelable
 * value generated by @Parcelize. The hand-written equals and hashCode cover the same eight
 * properties that a data class would compare.
 */
package com.prisalin.navigation.model.bill

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StationsPreviewParams(
        val vehicleCode: String,
        val vehicleName: String,
        val plate: PlateDetailSecondPage,
        val details: List<TollDetail>,
        val imageId: String?,
        val colors: List<Int>,
        val description: String?,
        val amount : Int
) : Parcelable {

        /**
         * The `!is` check also returns false for null; Lists compare element by element, so the
         * results for plate and details depend on those types' own equals.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is StationsPreviewParams) return false

                if (vehicleCode != other.vehicleCode) return false
                if (vehicleName != other.vehicleName) return false
                if (plate != other.plate) return false
                if (details != other.details) return false
                if (imageId != other.imageId) return false
                if (colors != other.colors) return false
                if (description != other.description) return false
                if (amount != other.amount) return false

                return true
        }

        override fun hashCode(): Int {
                var result = vehicleCode.hashCode()
                result = 31 * result + vehicleName.hashCode()
                result = 31 * result + plate.hashCode()
                result = 31 * result + details.hashCode()
                // A null imageId or description contributes 0, so objects with null fields still
                // hash consistently.
                result = 31 * result + (imageId?.hashCode() ?: 0)
                result = 31 * result + colors.hashCode()
                result = 31 * result + (description?.hashCode() ?: 0)
                result = 31 * result + amount.hashCode()
                return result
        }
}
