/*
 * Bundles amount options, car, driver, status, title, description and payment configs into one
 * response.
 */
package com.prisalin.mini_domain.model.taxiPayment

/**
 * Generated equality compares configs by reference, because ResponseTaxiPaymentConfigsDomain is a
 * plain class.
 */
data class ResponseTaxiPaymentConfigAndDriverInfoDomain(
    val amountDetails: List<ResponseTaxiPaymentAmountDetailDomain>,
    val carInfo: ResponseTaxiPaymentCarInfoDomain,
    val description: String,
    val driverInfo: ResponseTaxiPaymentDriverInfoDomain,
    val status: TaxiPaymentDriverActiveEnum,
    val title: String,
    val configs:ResponseTaxiPaymentConfigsDomain
)
