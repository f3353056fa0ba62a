/*
 * Numbers the four credit profile steps 1 to 4, and turns a step number back into its constant.
 */
package com.prisalin.app.android.ui.credit.profile

enum class CreditProfileStepEnum(private val stepNumber: Int) {
    FIRST(1), SECOND(2), API(3), CALLED(4);
    companion object{
    }
}

/**
 * Any number outside 1..4, such as 0 or 5, yields null rather than throwing.
 */
fun CreditProfileStepEnum.Companion.creditProfileStepValueOf(step: Int): CreditProfileStepEnum? =
    when (step) {
        1 -> CreditProfileStepEnum.FIRST
        2 -> CreditProfileStepEnum.SECOND
        3 -> CreditProfileStepEnum.API
        4 -> CreditProfileStepEnum.CALLED
        else -> null
    }
