package an

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.navigation.model.credit.Wallet

/** A credit wallet's row on the wallets screen: its icon, title and balance; a tap hands the wallet on. */
class TransactionInfoAdapter(
    private val imageLoader: ImageLoader,
    val wallet: Wallet,
    private val onClick: (Wallet) -> Unit
) {
    fun bind(view: View) {
        imageLoader.load(url = wallet.icon, placeholder = R.drawable.ic_credit_wallet, imageView = view.findViewById<ImageView>(R.id.image_view_credit_wallet_icon))
        view.findViewById<TextView>(R.id.text_view_credit_wallet_title).text = wallet.title ?: wallet.mainLabel
        view.findViewById<TextView>(R.id.text_view_credit_wallet_balance).text =
            view.context.getString(R.string.credit_wallet_balance, wallet.balance ?: 0L)
        view.setOnClickListener { onClick(wallet) }
    }
}
