package navigation

import com.prisalin.mini_domain.model.cashIn.ResponseCashInVoucherDomain
import com.prisalin.navigation.model.cashIn.NavModelCashInVoucher

/** A redeemed voucher as the prize sheet's argument. */
fun ResponseCashInVoucherDomain.toNavModel() = NavModelCashInVoucher(amount, color, imageId, title, message, header)
