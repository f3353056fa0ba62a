/*
 * Declares an empty type with no fields, state or behavior.
 */
package com.prisalin.mini_domain.model.referral

class ResponseReferralValidationDomain
