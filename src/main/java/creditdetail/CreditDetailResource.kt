/*
 * Gives its base class the request and the mapping for one inquiry's credit report. The tracking
 * code and one-time code are fixed per instance, so asking with another code needs a new resource.
 * Mapping turns every nullable remote field into a domain value, and the nested types are rebuilt
 * field by field.
 */
package creditdetail

import com.prisalin.mini_domain.model.credit_scoring.ChequeStatusDomain
import com.prisalin.mini_domain.model.credit_scoring.ContractDomain
import com.prisalin.mini_domain.model.credit_scoring.PersonalDetailDomain
import com.prisalin.mini_domain.model.credit_scoring.ResponseCreditDetailDomain
import com.prisalin.mini_domain.model.credit_scoring.ScoreDomain
import com.prisalin.mini_domain.model.credit_scoring.SpectrumDomain
import com.prisalin.mini_domain.model.credit_scoring.SummaryDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.creditScoring.ResponseCreditDetailRemote
import com.prisalin.remote.model.creditScoring.ScoreRemote
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch
import datasource.CreditRemoteSource
import kotlinx.coroutines.Deferred

/**
 * The credit report of an inquiry: asks for it with the inquiry's tracking code and the one-time
 * code the user received, and maps it for the report screen (what is left out is empty, a missing
 * score is -1).
 */
class CreditDetailResource(
    private val dataSource: CreditRemoteSource,
    private val trackingCode: String,
    private val otp: String,
    handler: ErrorHandler
) : NetworkBoundResourceWithoutCatch<ResponseCreditDetailDomain, ResponseCreditDetailRemote>(handler) {

    /**
     * Only builds the deferred call from the two constructor codes.
     */
    override fun createRequest(): Deferred<ResponseCreditDetailRemote> = dataSource.creditDetail(trackingCode, otp)

    /**
     * Null nested objects still yield domain objects. A missing cheque status gives an empty
     * status and colour 0, and a missing summary gives score -1 with empty lists. contracts is
     * mapped directly, with no null fallback.
     */
    override fun mapResult(response: ResponseCreditDetailRemote): ResponseCreditDetailDomain = ResponseCreditDetailDomain(
        chequeStatus = ChequeStatusDomain(response.chequeStatus?.status.orEmpty(), response.chequeStatus?.color ?: 0),
        contracts = response.contracts.map {
            // Instalment amounts become strings and stay null when absent, while counts and total
            // debt fall back to 0.
            ContractDomain(
                creditorImage = it.creditorImage.orEmpty(),
                creditorName = it.creditorName.orEmpty(),
                end = it.end.orEmpty(),
                instalments = it.instalments?.toString(),
                outstandingDebt = it.outstandingDebt?.toString(),
                outstandingNumOfInstallments = it.outstandingNumOfInstallments ?: 0,
                start = it.start.orEmpty(),
                totalDebt = it.totalDebt ?: 0L,
                totalNumOfInstallments = it.totalNumOfInstallments ?: 0
            )
        },
        notes = response.notes.orEmpty(),
        personalDetail = response.personalDetail.let {
            // let also runs on a null personal detail, so each field is read with ?. and its own
            // default.
            PersonalDetailDomain(
                address = it?.address.orEmpty(), birthDate = it?.birthDate.orEmpty(), birthPlace = it?.birthPlace.orEmpty(),
                cellNumber = it?.cellNumber.orEmpty(), fatherName = it?.fatherName.orEmpty(), firstName = it?.firstName.orEmpty(),
                gender = it?.gender ?: 0, lastName = it?.lastName.orEmpty(), maritalStatus = it?.maritalStatus ?: 0,
                nationalCode = it?.nationalCode.orEmpty(), phones = it?.phones.orEmpty()
            )
        },
        summary = response.summary.let { summary ->
            SummaryDomain(
                creditScore = summary?.creditScore.orEmpty(),
                icsScore = summary?.icsScore.orEmpty(),
                score = summary?.score ?: -1,
                scores = summary?.scores.orEmpty().map { it.toDomain() },
                totalScore = (summary?.totalScore ?: ScoreRemote()).toDomain(),
                spectrum = summary?.spectrum.orEmpty().map {
                    // Missing min and max bounds become -1, and a missing colour becomes 0.
                    SpectrumDomain(it.color ?: 0, it.max ?: -1, it.min ?: -1, it.riskDesc.orEmpty(), it.scoreDesc.orEmpty())
                }
            )
        },
        trackingCode = response.trackingCode.orEmpty(),
        details = response.details.orEmpty()
    )

    /**
     * Maps each listed score and the total score. A missing total is mapped from a default
     * ScoreRemote().
     */
    private fun ScoreRemote.toDomain() = ScoreDomain(title.orEmpty(), value.orEmpty())
}
