/*
 * Each object turns one cash-out, wallet-transfer or user-profile answer into its domain model,
 * plus one request the other way. Missing numbers mostly become 0 and missing strings become
 * empty. Enum-like codes go through the domain lookups with fixed fallbacks. Most constructors are
 * called with positional arguments, so the argument order must follow each domain class's
 * parameters, and values of the same type would still compile if swapped.
 */
package mapper

import com.prisalin.mini_domain.model.cashOut.BillBadgeDomain
import com.prisalin.mini_domain.model.cashOut.BillPayMethod
import com.prisalin.mini_domain.model.cashOut.BillType
import com.prisalin.mini_domain.model.cashOut.InfoDomain
import com.prisalin.mini_domain.model.cashOut.OperatorEnum
import com.prisalin.mini_domain.model.cashOut.ResponseCardsItemDomain
import com.prisalin.mini_domain.model.cashOut.ResponseCashOutRecommendationDomain
import com.prisalin.mini_domain.model.cashOut.ResponseCashOutRecommendationsItemDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCashOutInfoDomain
import com.prisalin.mini_domain.model.cashOut.ResponsePostCardSourceDomain
import com.prisalin.mini_domain.model.cashOut.SimType
import com.prisalin.mini_domain.model.cashOut.fromWallet.RequestCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseWalletsTransferConfigDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import com.prisalin.mini_domain.model.user.ResponseUserDetail
import com.prisalin.mini_domain.model.user.ResponseUserProfileEmailDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfilePhoneDomain
import com.prisalin.remote.model.cashOutCard.ResponseCashOutRecommendationRemote
import com.prisalin.remote.model.cashOutCard.ResponseGetCashOutInfoRemote
import com.prisalin.remote.model.cashOutCard.ResponsePostCardSourceRemote
import com.prisalin.remote.model.cashOutCard.fromWallet.RequestCreateWalletTransferTicketRemote
import com.prisalin.remote.model.cashOutCard.fromWallet.ResponseCreateWalletTransferTicketRemote
import com.prisalin.remote.model.cashOutCard.fromWallet.ResponseWalletsTransferConfigRemote
import com.prisalin.remote.model.user.ResponseUserProfileRemote

/** wallet and cash-out: the cash-out service's answers to the domain (CashOutRepositoryImpl). */
object CashOutInfoMapper {
    /**
     * The order is balance, remaining cap, maximum, minimum, minimum effective hours, terms URL
     * and certificate file. The numbers default to 0 and the two strings to empty.
     */
    fun toDomain(input: ResponseGetCashOutInfoRemote) = ResponseGetCashOutInfoDomain(
        input.walletBalance ?: 0, input.remainingCap ?: 0, input.maxAmount ?: 0, input.minAmount ?: 0,
        input.minEffectiveHours ?: 0, input.tacUrl.orEmpty(), input.certFile.orEmpty()
    )
}

/**
 * Turns the source cards offered for a cash-out into domain card items.
 */
object PostCardSourceMapper {
    /**
     * A missing cards list becomes an empty list, so callers never get null here.
     */
    fun toDomain(input: ResponsePostCardSourceRemote) = ResponsePostCardSourceDomain(input.cards.orEmpty().map {
        // The card is not pinned unless the server says so. The request date and pinned value
        // default to 0, and the image ids stay nullable while the other strings become empty.
        ResponseCardsItemDomain(
            it.pinned ?: false, it.imageIdPattern, it.imageId, it.cardOwner.orEmpty(), it.colorRange.orEmpty(),
            it.prefix.orEmpty(), it.alias.orEmpty(), it.expireDate.orEmpty(), it.bankName.orEmpty(), it.postfix.orEmpty(),
            it.cardIndex.orEmpty(), it.requestDate ?: 0, it.pinnedValue ?: 0
        )
    })
}

/**
 * Turns the saved cash-out recommendations into domain items with their payment method, bill type,
 * operator, SIM type and badge.
 */
object CashOutRecommendationMapper {
    /**
     * A missing recommendations list becomes an empty one.
     */
    fun toDomain(input: ResponseCashOutRecommendationRemote) = ResponseCashOutRecommendationDomain(
        input.recommendations.orEmpty().map {
            // The inquiry method is wrapped in a one-element list, and a missing method or type is
            // looked up as -1. The operator falls back to UNKNOWN. The SIM type is looked up with
            // 0 when missing and falls back to PRE_PAID if the lookup gives null. The badge's
            // first argument records whether a badge was sent, and its text and colours default to
            // empty and 0.
            ResponseCashOutRecommendationsItemDomain(
                it.id.orEmpty(), listOf(BillPayMethod.payMethodOf(it.inquiryMethod ?: -1)), it.imageId.orEmpty(),
                it.color ?: 0, BillType.billOf(it.type ?: -1), it.info.orEmpty().map { info -> InfoDomain(info.label, info.value) },
                it.title.orEmpty(), it.subTitle.orEmpty(), it.isPinned, OperatorEnum.getByValue(it.operator) ?: OperatorEnum.UNKNOWN,
                SimType.valueOf(it.simType ?: 0) ?: SimType.PRE_PAID, it.colors.orEmpty(),
                BillBadgeDomain(it.badge != null, it.badge?.text.orEmpty(), it.badge?.textColor ?: 0, it.badge?.backgroundColor ?: 0)
            )
        }
    )
}

/**
 * Turns the wallet-transfer limits and balance into the domain config.
 */
object WalletsTransferConfigMapper {
    /**
     * The order is maximum, minimum, remaining cap and balance, then the description. The numbers
     * default to 0.
     */
    fun toDomain(input: ResponseWalletsTransferConfigRemote) = ResponseWalletsTransferConfigDomain(
        input.maxAmount ?: 0, input.minAmount ?: 0, input.remainingCap ?: 0, input.walletBalance ?: 0, input.description.orEmpty()
    )
}

/**
 * Builds the wallet-transfer ticket request and reads back the ticket.
 */
object CreateWalletTransferTicketMapper {
    /**
     * The amount, destination cell number and message are copied by position.
     */
    fun toRemote(input: RequestCreateWalletTransferTicketDomain) =
        RequestCreateWalletTransferTicketRemote(input.amount, input.destCellNumber, input.message)

    /**
     * The ticket becomes empty when absent, but the fallback URL stays nullable.
     */
    fun toDomain(input: ResponseCreateWalletTransferTicketRemote) =
        ResponseCreateWalletTransferTicketDomain(input.ticket.orEmpty(), input.fallbackUrl)
}

/**
 * Turns the user profile answer into the domain profile.
 */
object UserProfileMapper {
    /**
     * A missing userDetail gives a profile whose detail is null.
     */
    fun toDomain(input: ResponseUserProfileRemote) = ResponseGetUserProfileDomain(input.userDetail?.run {
        // Inside run, the unqualified names read userDetail's fields. The id, cell number and
        // provided user name become empty when absent, and active defaults to false. A missing
        // phone or email stays null, a phone's status defaults to 0, and the remaining fields pass
        // through.
        ResponseUserDetail(
            userId.orEmpty(), cellNumber.orEmpty(), name, surname, nationalCode, imageId, requireAdditionalInfo,
            phone?.let { ResponseUserProfilePhoneDomain(it.number.orEmpty(), it.status ?: 0) }, level, active ?: false,
            email?.let { ResponseUserProfileEmailDomain(it.email.orEmpty()) }, birthDate, gender, postalCode, address,
            birthCertificate, providedUserName.orEmpty()
        )
    })
}
