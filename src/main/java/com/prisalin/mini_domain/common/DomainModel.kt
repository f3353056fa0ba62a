package com.prisalin.mini_domain.common

/** The type the domain models (the cash-out banks and card cash-out answers, phones, charity) implement; it has no members. */
interface DomainModel
