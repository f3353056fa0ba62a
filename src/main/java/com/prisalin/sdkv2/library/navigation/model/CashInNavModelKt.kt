/*
 * Converts a selected feature between its domain and navigation forms, and narrows a navigation
 * model to an AdditionalInfoDpgNavModel.
 */
@file:JvmName("CashInNavModelKt")

package com.prisalin.sdkv2.library.navigation.model

import domain.SelectFeatureDomain

/**
 * The arguments are positional, so their order must match SelectFeatureNavModel's constructor. A
 * null walletBalance throws NullPointerException.
 */
fun SelectFeatureDomain.mapToNavModelCashIn(): SelectFeatureNavModel = SelectFeatureNavModel(cashInDefaults, cashInXferMin,
    cashInDefaultValue, cashInXferMax, certFile, pspCode, amount, images, redirectUrl, payUrl, walletBalance!!,
    rawAmount, needsKyc, cashInAmount)

fun SelectFeatureNavModel.mapToSelectFeatureDomain(): SelectFeatureDomain = SelectFeatureDomain(
    cashInDefaults = cashInDefaults,
    cashInXferMin = cashInXferMin,
    cashInDefaultValue = cashInDefaultValue,
    cashInXferMax = cashInXferMax,
    certFile = certFile,
    pspCode = pspCode,
    amount = amount,
    images = images,
    redirectUrl = redirectUrl,
    payUrl = payUrl,
    walletBalance = walletBalance!!,
    rawAmount = rawAmount,
    needsKyc = needsKyc,
    cashInAmount = cashInAmount
)

/**
 * Throws NullPointerException if certFile, amount or payUrl is null.
 */
fun SelectFeatureNavModel.toDpgNavModel():AdditionalInfoDpgNavModel= AdditionalInfoDpgNavModel(
    certFile!!, pspCode, amount!!, images, redirectUrl, payUrl!!
)
