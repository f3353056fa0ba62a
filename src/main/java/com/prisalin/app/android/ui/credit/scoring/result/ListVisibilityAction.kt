/*
 * Collects a nullable list of message strings and mirrors it into the messages layout of the
 * scoring result fragment. The container is shown only for a non-empty list, and each entry is
 * parsed as HTML and joined into one text.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.text.HtmlCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ListVisibilityAction(private val flow: Flow<List<String>?>,
                                    private val result: FragmentCreditStepScoringResult) {
    suspend operator fun invoke() {
        flow.collect(
                ListVisibilityCollector(
                        result
                )
        )
    }

    class ListVisibilityCollector(
            private val result: FragmentCreditStepScoringResult
    ) : FlowCollector<List<String>?> {
        override suspend fun emit(value: List<String>?) {
            // Null and empty lists both hide the container, and the earlier text is not cleared.
            result.binding.layoutMessages.containerMessages.visibility = if (value?.isNotEmpty() == true) View.VISIBLE else View.GONE
            if (value.isNullOrEmpty().not()) {
                value?.map {
                    HtmlCompat.fromHtml(
                            it, HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }?.joinTo(SpannableStringBuilder(), "\n").apply {
                    result.binding.layoutMessages.textMessages.text = this
                }
            }
        }
    }
}
