package yv

import cv.CreditApi

/** The credit scoring step's config. */
class CreditVolunteerRemote(private val creditApi: CreditApi) {
    operator fun invoke(param: Unit) = creditApi.getCreditScoringConfig()
}
