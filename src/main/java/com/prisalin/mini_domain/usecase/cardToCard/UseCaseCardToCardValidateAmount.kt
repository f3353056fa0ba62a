/*
 * Checks a card-to-card amount against an inclusive min–max range and emits a single Resource on a
 * flow. That Resource is the range message, an error carrying that message, or the amount
 * converted to text. The message and the converted text are built inside the flow, which runs on
 * Dispatchers.Default. Any exception thrown upstream is turned by catch into a bare error
 * Resource.
 */
package com.prisalin.mini_domain.usecase.cardToCard

import converter.AmountConverter
import usecase.UseCase
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import java.text.DecimalFormat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

class UseCaseCardToCardValidateAmount(private val converter: AmountConverter) :
    UseCase<UseCaseCardToCardValidateAmount.Params, String>() {
    /**
     * For an in-range amount, the value is split by 10: 12345 converts 1234 with the toman unit
     * and appends 5 as rials, while a remainder of 0 leaves only the converted text.
     */
    override suspend fun invoke(param: UseCaseCardToCardValidateAmount.Params): Flow<Resource<String>> = flow {
        // The grouping pattern puts a separator every three digits, so 500000000 formats as
        // 500,000,000 in the default locale's symbols.
        val decimalFormatter = DecimalFormat("#,###")
        // The Arabic thousands separator is shown as the Arabic decimal separator
        val errorMessage =
            "مبلغ باید بین ${decimalFormatter.format(param.min).replace("\u066c", "\u066b")} تا ${
                decimalFormatter.format(param.max).replace("\u066c", "\u066b")
            } ریال باشد."
        // Zero is checked before the range, so it never reaches the error branch even when min is
        // above zero.
        when {
            param.amount == 0L -> emit(
                Resource.success(data = errorMessage)
            )
            (param.amount <= param.max && param.min <= param.amount).not() -> emit(
                Resource.error(
                    error = ErrorInfoDomain(
                        error = Throwable(errorMessage),
                        type = ErrorTypeDomain.NOT_FIND,
                        message = errorMessage
                    )
                )
            )
            else -> emit(
                Resource.success(
                    data = converter.convert(
                        param.amount / 10,
                        "تومان"
                    ).let { amountInToman ->
                        (param.amount % 10).takeIf { zeroRials -> zeroRials != 0L }?.let { zeroRials ->
                            "$amountInToman و $zeroRials ریال "
                        }
                            ?: amountInToman
                    }
                )
            )
        }
    }.flowOn(Dispatchers.Default)
        .catch {
            // Unlike the range error, this carries no message and a Throwable without one.
            emit(
                value = Resource.error(
                    error = ErrorInfoDomain(
                        error = Throwable(),
                        type = ErrorTypeDomain.NOT_FIND
                    ),
                    data = null
                )
            )
        }

    /**
     * All three values are compared directly, so they must share one unit; a min above max makes
     * every nonzero amount an error.
     */
    data class Params(
        val amount: Long,
        val min: Long,
        val max: Long,
    )
}
