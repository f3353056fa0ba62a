package extension

import android.content.Context
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.prisalin.sdkv2.R
import utils.formatNumberSplitThousands

/** An amount in rials as shown: split by thousands, with the currency. */
fun String.toCurrencyString(context: Context): String =
    context.getString(R.string.sdkv2_amount_rial, formatNumberSplitThousands())

/** A checkable chip for each amount; a chip's id is its position in the list. */
fun ChipGroup.addChipList(amounts: List<Long>?) {
    amounts?.forEachIndexed { index, amount ->
        addView(Chip(context).apply {
            id = index
            text = amount.toString().toCurrencyString(context)
            isCheckable = true
        })
    }
}

/** No amount's chip stays checked. */
fun ChipGroup.clearChipSelection(amounts: List<Long>?) = clearCheck()
