package paybywallet

import com.prisalin.sdkv2.domain.requestbody.PayByWalletRequestBody

/** url is the payUrl the selected feature's answer gave. */
data class PayByWalletParams(
    val url: String,
    val payByWalletRequestBody: PayByWalletRequestBody,
)
