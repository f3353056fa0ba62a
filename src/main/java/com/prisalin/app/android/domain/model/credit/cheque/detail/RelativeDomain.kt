/*
 * Maps integer relation codes 0 to 6 to enum constants; relativeOf returns MYSELF, code 0, for any
 * code outside that range.
 */
package com.prisalin.app.android.domain.model.credit.cheque.detail

enum class RelativeDomain(val relative: Int) {
    MYSELF(0),
    MOTHER(1),
    FATHER(2),
    SISTER(3),
    BROTHER(4),
    WIFE(5),
    CHILD(6);

    companion object {
        @JvmStatic
        fun relativeOf(value: Int) = values().firstOrNull { it.relative == value } ?: MYSELF
    }
}
