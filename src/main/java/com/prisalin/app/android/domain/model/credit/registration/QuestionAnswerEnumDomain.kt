/*
 * Maps integer answer codes to YES, NO or SOON, and maps unrecognised codes to UNKNOWN.
 */
package com.prisalin.app.android.domain.model.credit.registration

enum class QuestionAnswerEnumDomain(val answer: Int) {
    UNKNOWN(-1),
    YES(0),
    NO(1),
    SOON(2);

    companion object {
        /**
         * Any code outside 0..2, such as 5 or -1, returns UNKNOWN.
         */
        fun answerOf(answer: Int) = values().firstOrNull{it.answer == answer} ?: UNKNOWN
    }
}
