/*
 * Registration response holding an optional ResultDomain and an optional CardInfoDomain; both
 * default to null, so either may be absent.
 */
package com.prisalin.app.android.domain.model.card.add

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseRegisterCardDomain(
  val result: ResultDomain? = null,
  val cardInfoDomain: CardInfoDomain? = null
)
