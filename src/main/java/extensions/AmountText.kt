package extensions

import android.widget.TextView

/** An amount in [textView]: its digits grouped at [sizeBigger] px, its unit at [sizeSmaller] px (see setPrice). */
fun setAmountText(textView: TextView, amount: Int, sizeBigger: Int, sizeSmaller: Int) =
    textView.setPrice(amount, sizeBigger, sizeSmaller, false)
