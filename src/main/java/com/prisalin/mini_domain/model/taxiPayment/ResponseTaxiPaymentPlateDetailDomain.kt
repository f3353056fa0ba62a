/*
 * Describes a plate: its code, colors, image id, title, three text parts and full text.
 */
package com.prisalin.mini_domain.model.taxiPayment

/**
 * As a plain class it has no generated equals, so two plates with equal fields compare unequal.
 */
class ResponseTaxiPaymentPlateDetailDomain(
    val code: String,
    val color: String,
    val fontColor: String,
    val imageId: String,
    val title: String,
    val part1: String,
    val part2: String,
    val part3: String,
    val plateText: String,
)
