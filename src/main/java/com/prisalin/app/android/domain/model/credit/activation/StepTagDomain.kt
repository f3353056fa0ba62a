/*
 * Maps integer step tag codes, mostly document kinds, to enum entries.
 */
package com.prisalin.app.android.domain.model.credit.activation

enum class StepTagDomain(val value: Int) {
    EMPTY_TAG(0), NATIONAL_CARD_FRONT(1), NATIONAL_CARD_BACK(2),
    OWNERSHIP_DOCUMENT(3), JOB_DOCUMENT(4),
    BIRTH_CERTIFICATE(5), OTHER_DOCUMENT(6);

    companion object {
        /**
         * Unmatched values, such as 9, yield EMPTY_TAG.
         */
        fun stepTagOf(value: Int) = values().firstOrNull { it.value == value } ?: EMPTY_TAG
    }
}
