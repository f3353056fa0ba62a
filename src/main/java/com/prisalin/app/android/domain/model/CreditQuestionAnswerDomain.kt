/*
 * Pairs an Android View with an answer id and defines equality over both fields.
 */
package com.prisalin.app.android.domain.model

import android.view.View

data class CreditQuestionAnswerDomain(val parent: View, val questionAnswerId: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // With a null other, other?.javaClass is null and differs from javaClass, so this returns
        // false before the cast.
        if (javaClass != other?.javaClass) return false

        other as CreditQuestionAnswerDomain

        if (parent != other.parent) return false
        if (questionAnswerId != other.questionAnswerId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = parent.hashCode()
        // Example: a parent hash of 10 and an id of 3 give 31*10+3 = 313; Int overflow wraps.
        result = 31 * result + questionAnswerId
        return result
    }
}
