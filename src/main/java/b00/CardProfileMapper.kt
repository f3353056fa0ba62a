package b00

import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain
import com.prisalin.remote.model.cashOutCard.ResponseCardProfileRemote

/** A card's holder, bank and art as the inquiry answers them. */
object CardProfileMapper {
    fun map(input: ResponseCardProfileRemote) = ResponseGetCardProfileDomain(
        cardHolder = input.cardHolder.orEmpty(),
        bankName = input.bankName.orEmpty(),
        imageIdPattern = input.imageIdPattern,
        imageId = input.imageId,
        colorRange = input.colorRange
    )
}
