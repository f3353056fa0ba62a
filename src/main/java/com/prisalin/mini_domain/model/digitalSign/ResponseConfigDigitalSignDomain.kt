/*
 * Immutable configuration: licence, registration amount, step, level, walkthrough entries and key
 * size.
 */
package com.prisalin.mini_domain.model.digitalSign

data class ResponseConfigDigitalSignDomain (
    val licence	:String,
    val registrationAmount:Long,
    val step:Int,
    val registrationLevel:Int,
    val walkThrough :List<WalkThroughDigitalSignDomain>,
    val keySize:Int
)
