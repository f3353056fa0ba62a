/*
 * Registers the feedback feature with Koin. Each repository is built fresh whenever it is
 * requested, and each view model gets its dependencies through get().
 */
package com.prisalin.feedback.di

import com.prisalin.feedback.ui.category.ViewModelFeedbackCategory
import com.prisalin.feedback.ui.send.ViewModelSendFeedback
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import repository.FeedbackCategoryRepository
import repository.SendFeedbackRepository

val moduleFeatureFeedback = module {
    factory { SendFeedbackRepository(get()) }
    factory { FeedbackCategoryRepository(get()) }
    // Koin resolves the second argument by the "firebase" qualifier, so a definition with that
    // name must be registered.
    viewModel { ViewModelSendFeedback(get(), get(named("firebase"))) }
    viewModel { ViewModelFeedbackCategory(get()) }
}
