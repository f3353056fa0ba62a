/*
 * Three constants that TransactionDetail parcels by name and restores with valueOf.
 */
package com.prisalin.navigation.model

enum class TransactionDetailsMode {
    NAMAK_ABROUD,
    DONATION_HISTORTY,
    CASH_IN_VOUCHER;
}
