/*
 * Builds a PaymentViewModel from ten use cases supplied when the factory is constructed. create
 * takes no arguments and makes a new view model on each call. Every view model it makes is handed
 * the same use case objects the factory holds.
 */
package com.prisalin.sdkv2.android

import selectfeature.GetSelectedPaymentFeatureCacheUseCase
import selectfeature.SelectFeatureUseCase
import walletcache.UpdateWalletBalanceCacheUseCase
import tickets.GetTicketUseCase
import tickets.SaveTicketCacheUseCase
import profile.ClearUserProfile
import profile.SaveUserProfile
import paybywallet.PayByWalletUseCase
import walletbalance.GetWalletBalanceUseCase
import otp.ClearOtpInformationUseCase

/**
 * Holds its dependencies only to forward them, adding no logic or caching of its own.
 */
class PaymentViewModelFactory(
    private val getTicketUseCase: GetTicketUseCase,
    private val saveTicketCacheUseCase: SaveTicketCacheUseCase,
    private val getSelectedPaymentFeatureCacheUseCase: GetSelectedPaymentFeatureCacheUseCase,
    private val selectFeatureUseCase: SelectFeatureUseCase,
    private val saveUserProfile: SaveUserProfile,
    private val getWalletBalanceUseCase: GetWalletBalanceUseCase,
    private val updateWalletBalanceCacheUseCase: UpdateWalletBalanceCacheUseCase,
    private val payByWalletUseCase: PayByWalletUseCase,
    private val clearUserProfile: ClearUserProfile,
    private val clearOtpInformationUseCase: ClearOtpInformationUseCase
) {
    /**
     * Arguments go by position, so any change to PaymentViewModel's constructor order must be
     * mirrored here in step.
     */
    fun create(): PaymentViewModel {
        return PaymentViewModel(
            getTicketUseCase,
            saveTicketCacheUseCase,
            getSelectedPaymentFeatureCacheUseCase,
            selectFeatureUseCase,
            saveUserProfile,
            getWalletBalanceUseCase,
            updateWalletBalanceCacheUseCase,
            payByWalletUseCase,
            clearUserProfile,
            clearOtpInformationUseCase
        )
    }
}
