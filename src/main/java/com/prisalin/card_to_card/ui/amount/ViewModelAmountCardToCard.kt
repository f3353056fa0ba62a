/*
 * Backs the card-to-card amount screen: it holds the typed amount, loads the transfer limits for
 * the chosen source and destination cards, and validates the amount against them. Creation starts
 * the limit request, and each successful result with data launches a collector that revalidates
 * whenever the amount changes. Submitting either returns straight to confirmation or runs a
 * source-card check that branches into navigating to card info or verifying both cards with the
 * returned cert. Each request writes its results into its own state flow, and the three flows feed
 * one loading signal. On unauthorized results, each call hands `checkForUnauthorized` a lambda
 * that repeats the same call with the same inputs.
 */
package com.prisalin.card_to_card.ui.amount

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.isLoading
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.cardToCard.CardVerificationStatus
import com.prisalin.mini_domain.model.cardToCard.RequestCard2CardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCard2CardVerifyPanDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPanPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardAmountConfigDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCheckSourceDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain.PanTypeEnum
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateAmount
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.NavModelCardToCardInfo
import extensions.orZero
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import com.prisalin.card2card.ui.amount.dialogVerificationError.VerificationErrorMapper
import fs.NavGraphIds
import com.prisalin.card_to_card.ui.amount.FragmentAmountCardToCardArgs
import navigation.CardToCardNavigation
import usecases.UseCaseCardToCardVerifyCard
import usecases.UseCaseCheckSource
import usecases.UseCaseGetPaymentConfig

class ViewModelAmountCardToCard(
    private val validateAmountUseCase: UseCaseCardToCardValidateAmount,
    private val checkSourceUseCase: UseCaseCheckSource,
    private val verifyCardUseCase: UseCaseCardToCardVerifyCard,
    private val paymentConfigUseCase: UseCaseGetPaymentConfig,
    private val navArgs: FragmentAmountCardToCardArgs
) : ViewModelBase() {


    /**
     * Written only by `setAmount` and read by submit, navigation and the validation collector; it
     * starts at 0, so validation against the config's minimum runs once a config arrives even
     * before anything is typed.
     */
    private val _amount: MutableStateFlow<Long> = MutableStateFlow(0)
    val amount: StateFlow<Long> = _amount

    /**
     * Stays null until the first validation result, so observers can tell "not validated yet"
     * apart from a result.
     */
    private val _validation = MutableStateFlow<Resource<String>?>(null)
    val validation: StateFlow<Resource<String>?> = _validation

    /**
     * Every request state is seeded with `Resource.success(null)`, so none reports loading before
     * its request starts, and reads of `data` fall back to the defaults used in `validateAmount`.
     */
    private val _amountConfig =
        MutableStateFlow<Resource<ResponseCardToCardAmountConfigDomain?>>(Resource.success(null))
    private val _verifyState =
        MutableStateFlow<Resource<ResponseCardToCardVerifyDomain?>>(Resource.success(null))
    private val _checkSourceState =
        MutableStateFlow<Resource<ResponseCheckSourceDomain?>>(Resource.success(null))

    val amountConfig: StateFlow<Resource<ResponseCardToCardAmountConfigDomain?>> = _amountConfig
    /**
     * `merge` interleaves the three mapped flows, so each emitted value is the loading flag of
     * whichever request state changed last, not a combination of all three.
     */
    var isLoading: Flow<Boolean> = merge(
        _verifyState.map { it.isLoading() },
        _checkSourceState.map { it.isLoading() },
        _amountConfig.map { it.isLoading() }
    )
        private set
    private var _busyState = MutableStateFlow(false)

    /**
     * Limits are requested as soon as the screen model exists, so validation can start before the
     * user submits.
     */
    init {
        loadAmountConfig()
    }

    /**
     * When the screen was opened from confirmation, the source check and card verification are
     * skipped and only the new amount is carried back.
     */
    fun submitAmount() {
        if (navArgs.isFromConfirmation)
            navigateToConfirmation()
        else
            checkCard(_amount.value)
    }

    fun setAmount(value: Long) {
        _amount.value = value
    }

    /**
     * Sends the source card's prefix, postfix and amount for a source check, using empty strings
     * when no source profile was passed. On success, an UNKNOWN status does nothing, NONE goes
     * straight to card info, and any other status starts `verifyCard` with the returned cert.
     */
    private fun checkCard(amount: Long): Job =
        viewModelScope.launch {
            val sourceProfile: NavModelCardProfile? = navArgs.sourceProfile
            val sourceCardProfile: RequestCheckSourceDomain = RequestCheckSourceDomain(
                prefix = sourceProfile?.prefix ?: "",
                postfix = sourceProfile?.postfix ?: "",
                amount = amount
            )
            val flowCheckSource = checkSourceUseCase(sourceCardProfile)
            flowCheckSource.collect { resource ->
                _checkSourceState.value = resource
                // The retry lambda captures this call's `amount`, not the current `_amount`, so a
                // repeated check uses the value that was submitted.
                checkForUnauthorized(resource.toPair()) { checkCard(amount) }
                postError(resource)
                if (resource.status == Resource.Status.SUCCESS) {
                    resource.data?.let {
                        when (it.status) {
                            CardVerificationStatus.UNKNOWN -> {}
                            CardVerificationStatus.NONE -> navigateToCardInfo()
                            else -> {
                                verifyCard(
                                    sourceProfile = navArgs.sourceProfile,
                                    destProfile = navArgs.destinationProfile,
                                    amount = amount,
                                    cert = it.cert
                                )
                            }
                        }
                    }
                }
            }
        }

    /**
     * For profiles of the INDEX type the card index is sent; for any other type the PAN from
     * `cardNumberC2C` is sent. Either one falls back to an empty string when null.
     */
    private fun buildVerifyPanDomain(profile: NavModelCardProfile): RequestCard2CardVerifyPanDomain {
        return RequestCard2CardVerifyPanDomain(
            value =
            (if (profile.type == PanTypeEnum.INDEX.type)
                profile.cardIndex else profile.cardNumberC2C?.pan) ?: "",
            prefix = profile.prefix ?: "",
            postfix = profile.postfix ?: "",
            type = profile.type
        )
    }

    /**
     * Unlike the verify request, both cards are always described by type INDEX and their
     * `cardIndex`, whatever type the profile carries; the bank code is taken from the source
     * profile only.
     */
    private fun buildPaymentConfigDomain(
        sourceProfile: NavModelCardProfile?,
        destProfile: NavModelCardProfile?
    ): RequestCardToCardPaymentConfigDomain {
        val sourceCardPanConfig = RequestCardToCardPanPaymentConfigDomain(
            expireDate = sourceProfile?.expireDate,
            postfix = sourceProfile?.postfix ?: "",
            prefix = sourceProfile?.prefix ?: "",
            type = PanTypeEnum.INDEX.type,
            value = sourceProfile?.cardIndex ?: ""
        )
        val destCardPanConfig = RequestCardToCardPanPaymentConfigDomain(
            expireDate = destProfile?.expireDate,
            postfix = destProfile?.postfix ?: "",
            prefix = destProfile?.prefix ?: "",
            type = PanTypeEnum.INDEX.type,
            value = destProfile?.cardIndex ?: ""
        )
        return RequestCardToCardPaymentConfigDomain(
            bankCode = sourceProfile?.bankCode ?: "",
            pan = sourceCardPanConfig,
            targetPan = destCardPanConfig
        )
    }

    /**
     * Does nothing when no transfer info was passed in the arguments.
     */
    private fun navigateToConfirmation() {
        val info = navArgs.info
        if (info != null) {
            val source = navArgs.sourceProfile
            val destination = navArgs.destinationProfile
            // The inclusive pop-up removes everything up to and including `popUpToDestination`
            // from the back stack before confirmation opens again.
            val navOption = NavOptions.Builder().setPopUpTo(NavGraphIds.popUpToDestination, true).build()
            navigateDirections(
                CardToCardNavigation.actions.toConfirmation(
                    cardToCardInfo = info.copy(amount = _amount.value.toString()),
                    cardNumber = source,
                    cardProfile = destination
                ),
                navOptions = navOption
            )
        }
    }

    private fun navigateToCardInfo() {
        val source = navArgs.sourceProfile
        val destination = navArgs.destinationProfile
        // A fresh info model holding only the amount is sent, so card info starts without any
        // other transfer details.
        val amountModel = NavModelCardToCardInfo(amount = _amount.value.orZero().toString())
        navigateDirections(
            CardToCardNavigation.actions.toCardInfo(
                cardToCardInfo = amountModel,
                cardNumber = source,
                cardProfile = destination
            )
        )
    }

    /**
     * Collects the amount state flow, so it reacts at once to the current value and then to each
     * `setAmount`. Each emission re-reads the latest config limits and stores the use case's
     * results in `_validation`.
     */
    private fun validateAmount(): Job =
        viewModelScope.launch {
            return@launch amount.collect {
                val amountValue: Long = _amount.value.orZero()
                // Without config data the limits fall back to 1_000 and 100_000_000. For example,
                // an amount of 500 with no config is checked against a minimum of 1_000.
                val regularFrom: Long = amountConfig.value.data?.minAmount?.toLong() ?: 1_000
                val regularTo: Long = amountConfig.value.data?.maxAmount?.toLong() ?: 100_000_000
                validateAmountUseCase(
                    UseCaseCardToCardValidateAmount.Params(
                        amount = amountValue,
                        min = regularFrom,
                        max = regularTo
                    )
                ).collect { amountValidation ->
                    _validation.value = amountValidation
                }
            }
        }

    /**
     * Verifies the source and destination cards together with the cert from the source check and
     * the submitted amount.
     */
    private fun verifyCard(
        sourceProfile: NavModelCardProfile?,
        destProfile: NavModelCardProfile?,
        amount: Long,
        cert: String?
    ): Job =
        viewModelScope.launch {
            // If either profile or the cert is missing, nothing is sent and `_verifyState` keeps
            // its previous value.
            if (sourceProfile == null || destProfile == null || cert == null) return@launch
            val sourceCardPan = buildVerifyPanDomain(sourceProfile)
            val domesticCardPan = buildVerifyPanDomain(destProfile)
            val params = RequestCard2CardVerifyDomain(
                pan = sourceCardPan,
                targetPan = domesticCardPan,
                cert = cert,
                amount = amount
            )
            verifyCardUseCase(params).collect { resource ->
                _verifyState.value = resource
                checkForUnauthorized(resource.toPair()) {
                    verifyCard(
                        sourceProfile,
                        destProfile,
                        cert = cert,
                        amount = amount
                    )
                }
                // A failed account-verification status opens the dedicated error screen only when
                // both the custom error data and the mapped navigation model are non-null.
                // Otherwise nothing further is shown for that error, while every other error type
                // goes to `postError`.
                if (resource.status == Resource.Status.ERROR && resource.error != null) {
                    val err = resource.error
                    when (err?.type) {
                        ErrorTypeDomain.C2C_ACCOUNT_VERIFICATION_STATUS_FAILED -> {
                            val failedData =
                                err?.customErrorModelsModelsDomain?.c2CAccountVerificationStatusFailedDomain

                            if (failedData != null) {
                                val navModel =
                                    VerificationErrorMapper.toNavModel(failedData)
                                if (navModel != null) {
                                    navigateDirections(
                                        CardToCardNavigation.actions.toVerificationError(
                                            navModel
                                        )
                                    )
                                }
                            }
                        }

                        else -> {
                            postError(resource)
                        }
                    }
                } else if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                    navigateToCardInfo()
                }
            }
        }

    /**
     * Public, so the screen can request the limits again. Each emission is stored in
     * `_amountConfig` after the unauthorized check and `postError`, and a successful result with
     * data starts a validation collector.
     */
    fun loadAmountConfig(): Job =
        viewModelScope.launch {
            val src = navArgs.sourceProfile
            val dest = navArgs.destinationProfile
            paymentConfigUseCase(buildPaymentConfigDomain(src, dest)).collect { resource ->
                checkForUnauthorized(resource.toPair()) { loadAmountConfig() }
                postError(resource)
                _amountConfig.value = resource
                if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                    validateAmount()
                }
            }
        }
}
