package com.prisalin.navigation.model.credit

enum class NavModelRelativeDomain(val relative : Int) {
    MYSELF(0),
    MOTHER(1),
    FATHER(2),
    SISTER(3),
    BROTHER(4),
    WIFE(5),
    CHILD(6);

    companion object {
        // Falls back to MYSELF when no entry has the given relative code
        @JvmStatic
        fun relativeOf(input: Int): NavModelRelativeDomain {
            // Searches by the relative code, not by ordinal. For example, 7 or -1 matches nothing.
            values().forEach {
                if (it.relative == input)
                    return it
            }
            return MYSELF
        }
    }
}
