/*
 * Koin modules for the feedback screen, exposed through the two getters so they can be loaded at
 * startup. The category module shares one PublishSubject of categories, registered under a name
 * and injected into the category-result use case.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.domain.model.feedback.category.CategoriesItemDomain
import com.prisalin.app.android.domain.usecase.feedback.UseCaseFeedbackImpl
import com.prisalin.app.android.ui.feedback.PresenterFeedback

import feedback.UseCaseFeedback
import feedback.UseCaseFeedbackCategoryResult
import feedback.UseCaseFeedbackCategoryResultImpl

import io.reactivex.subjects.PublishSubject

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

private val feedbackCategoryModule = module {
    single<UseCaseFeedbackCategoryResult> {
        // The qualifier here must match the name given to the subject below, or Koin cannot
        // resolve it.
        UseCaseFeedbackCategoryResultImpl(get(named("feedbackCategoryResultPublisher")))

    }
    // With bind, this single instance can also be resolved as a plain PublishSubject, not only by
    // its name.
    single(named("feedbackCategoryResultPublisher")) {
        PublishSubject.create<CategoriesItemDomain>()
    } bind PublishSubject::class
}

private val moduleFeedback = module {
    viewModel {
        // The named gets pick registered instances by qualifier. The last unqualified get resolves
        // by the parameter's type.
        PresenterFeedback(
            get(named("main")),
            get(named("io")),
            get(named("firebase")),
            get()
        )
    }
    single<UseCaseFeedback> {
        UseCaseFeedbackImpl(
            get(),
            get()
        )
    }
}

fun getModuleFeedback() = moduleFeedback


fun getFeedbackCategoryModule() = feedbackCategoryModule
