package dn

import com.prisalin.app.android.domain.model.credit.wallet.CreditWalletDomain
import com.prisalin.navigation.model.credit.NavCreditWalletLabel
import com.prisalin.navigation.model.credit.Wallet
import com.prisalin.navigation.model.credit.WalletStatus

/** A credit wallet handed to the next screen; a missing status goes on as code -1. */
fun CreditWalletDomain.toWallet() = Wallet(
    title = title,
    navFunProviderCode = fundProviderCode,
    navCreditId = creditId,
    status = WalletStatus.walletStatusCodeOf(status?.code ?: -1),
    balance = balance,
    description = description,
    creationDate = creationDate,
    updatedDate = updatedDate,
    icon = icon,
    color = color,
    badgeTitle = badgeTitle,
    expireDate = expireDate,
    badgeColor = badgeColor,
    installmentCount = installmentCount,
    mainLabel = mainLabel,
    leftLabel = leftLabel?.let { NavCreditWalletLabel(it.value, it.backgroundColor) },
    rightLabel = rightLabel?.let { NavCreditWalletLabel(it.value, it.backgroundColor) },
    redirectUrl = redirectUrl
)
