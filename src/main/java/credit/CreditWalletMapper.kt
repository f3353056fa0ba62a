package credit

import com.prisalin.app.android.datanetwork.model.credit.wallet.CreditWallet
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletLabelDomain
import com.prisalin.app.android.domain.model.credit.wallet.WalletStatusDomain

/**
 * A credit wallet as the server sends it, with the defaults of the fund-provider call for what is
 * missing; the icon is under [imageUrl], a relative page under [baseUrl].
 */
fun CreditWallet.mapToNew(imageUrl: String, baseUrl: String) = CreditWalletDomain(
    title = title,
    creditId = creditId ?: "",
    fundProviderCode = fundProviderCode ?: -1,
    status = WalletStatusDomain.walletStatusCodeOf(status ?: -1),
    balance = balance,
    description = description,
    creationDate = creationDate,
    updatedDate = updatedDate,
    icon = icon?.let { imageUrl + it },
    expireDate = expireDate,
    badgeTitle = badgeTitle,
    color = color ?: 0,
    progress = progress,
    badgeColor = badgeColor ?: 0,
    installmentCount = installmentCount ?: 0,
    mainLabel = mainLabel ?: "",
    leftLabel = leftLabel?.let { CreditWalletLabelDomain(it.value ?: "", it.backgroundColor ?: "") },
    rightLabel = rightLabel?.let { CreditWalletLabelDomain(it.value ?: "", it.backgroundColor ?: "") },
    redirectUrl = redirectUrl?.takeIf { it.isNotEmpty() }?.let { if (it.startsWith("http")) it else baseUrl + it }
)
