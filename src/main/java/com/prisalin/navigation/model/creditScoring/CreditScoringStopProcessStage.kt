/*
 * Names stages of stopping the credit scoring process; it declares only PLACE_HOLDER.
 */
package com.prisalin.navigation.model.creditScoring

enum class CreditScoringStopProcessStage {
    PLACE_HOLDER
}
