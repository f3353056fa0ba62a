package pinmodule

import com.prisalin.app.pin.PinEnum

/** One PIN slot: its digit (-1 while unset) and its state. */
data class PinItem(val value: Short, val type: PinEnum)
