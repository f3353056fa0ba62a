/*
 * Maps integer codes to campaign statuses; fromInt returns null for any unmapped code.
 */
package com.prisalin.mini_domain.model.cashBack

enum class CampaignStatus(val value: Int) {
    NONE(0),
    ELIGIBLE(1),
    EXCEEDED(2);

    companion object {
        private val map = values().associateBy(CampaignStatus::value)
        fun fromInt(type: Int) = map[type]
    }

}
