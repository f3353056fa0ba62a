package mapper

import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentGetGatewaySettingDomain
import com.prisalin.mini_domain.model.socialPayment.ResponseSocialPaymentSetGatewayStatusDomain
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentGetGatewaySettingRemote
import com.prisalin.remote.model.socialPayment.ResponseSocialPaymentSetGatewayStatusRemote

/** The user's gateway: on or off, whether its link may be edited, the link (base and path) and the edit's message. */
fun toGatewaySettingDomain(remote: ResponseSocialPaymentGetGatewaySettingRemote) = ResponseSocialPaymentGetGatewaySettingDomain(
    remote.status ?: false, remote.editable ?: false, remote.baseUrl.orEmpty(), remote.username.orEmpty(), remote.message.orEmpty()
)

fun toSetGatewayStatusDomain(remote: ResponseSocialPaymentSetGatewayStatusRemote) = ResponseSocialPaymentSetGatewayStatusDomain(
    remote.status ?: false, remote.editable ?: false, remote.baseUrl.orEmpty(), remote.username.orEmpty(), remote.message.orEmpty()
)
