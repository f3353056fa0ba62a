/*
 * Fills a grid with 40 copies of one static watermark cell. Nothing differs between positions.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R

/** The receipt's watermark: the app's name repeated over a grid behind the receipt. */
class AdapterWatermark : RecyclerView.Adapter<AdapterWatermark.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_detail_watermark, parent, false)
    )

    override fun getItemCount() = CELLS

    /**
     * The inflated layout carries all the content, so binding sets nothing.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) = Unit

    private companion object {
        /**
         * This is the number of watermark cells; changing it changes how many copies cover the
         * receipt.
         */
        const val CELLS = 40
    }
}
