/*
 * Maps integer activation status codes to the three enum constants.
 */
package com.prisalin.app.android.domain.model.credit.activation

enum class ActivationStatusDomain(val value: Int) {
    INITIATE(0),
    FAILED(1),
    COMPLETED(2);

    companion object {
        fun activationStatusOf(value: Int): ActivationStatusDomain = values().find {
            it.value == value
        } ?: INITIATE
    }
}
