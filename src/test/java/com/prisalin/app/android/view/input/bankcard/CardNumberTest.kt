/*
 * Checks that CardNumber drops separators, shows its digits in groups of four joined by " - ", and
 * keeps the number through a Parcel round trip.
 */
package com.prisalin.app.android.view.input.bankcard

import android.os.Parcel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardNumberTest {
    // the App starts Koin for each test
    @After
    fun stopApp() = stopKoin()

    @Test
    fun separatorsAreDroppedAndTheNumberIsShownInGroupsOfFour() {
        // Spaces and hyphens are both dropped, and the 16 digits become four groups.
        val card = CardNumber("6037 9912-3456 7890")
        assertEquals("6037 - 9912 - 3456 - 7890", card.format())
        // Six digits give one full group followed by a shorter group of two.
        assertEquals("1234 - 56", CardNumber("123456").format())
    }

    @Test
    fun aParcelledCardReadsBackTheSameNumber() {
        val parcel = Parcel.obtain()
        CardNumber("6037-9912-3456-7890", "mine").writeToParcel(parcel, 0)
        // The position is rewound so reading starts at the beginning of what was written.
        parcel.setDataPosition(0)
        assertEquals("6037 - 9912 - 3456 - 7890", CardNumber.CREATOR.createFromParcel(parcel).toString())
        parcel.recycle()
    }
}
