package a00

import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.remote.model.card2card.PanModelRemote
import com.prisalin.remote.model.card2card.RequestAttachDebitCardRemote

/** A debit card attach (or detach) request as the backend takes it. */
object CardSourceListMapper {
    fun map(input: RequestAttachDebitCardDomain) = RequestAttachDebitCardRemote(
        pan = PanModelRemote(input.pan.type, input.pan.prefix, input.pan.postfix, input.pan.value),
        serviceType = input.serviceType
    )
}
