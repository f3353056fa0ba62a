/*
 * Holds one credit wallet's data: its id, fund provider code, status, balance, timestamps, display
 * colours, progress, labels and a redirect link.
 */
package com.prisalin.app.android.domain.model.credit.wallet

/**
 * Only creditId, fundProviderCode, color, badgeColor, installmentCount and mainLabel are
 * non-nullable; every other field may be null.
 */
data class CreditWalletDomain(
        val title: String?,
        val creditId: String,
        val fundProviderCode: Int,
        val status: WalletStatusDomain?,
        val balance: Long?,
        val description: String?,
        val creationDate: Long?,
        val updatedDate: Long?,
        val icon: String?,
        val expireDate: Long?,
        val badgeTitle: String?,
        val color: Int,
        val progress: Float?,
        val badgeColor: Int,
        val installmentCount: Int,
        val mainLabel: String,
        val leftLabel: CreditWalletLabelDomain?,
        val rightLabel: CreditWalletLabelDomain?,
        val redirectUrl: String?
)
