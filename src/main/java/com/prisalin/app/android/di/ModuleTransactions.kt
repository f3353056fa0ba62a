/*
 * Registers transaction dependencies with Koin: a presenter, two use cases, and two
 * processor-backed channels, one for ranges and one for refresh signals. Koin builds each
 * definition lazily when first requested, so the processors can be declared after the sources and
 * sinks that use them.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.domain.usecase.transaction.UseCaseTransactionDraftImpl
import com.prisalin.app.android.domain.usecase.transaction.UseCaseTransactionsImpl
import com.prisalin.app.android.ui.transaction.PresenterTransactions
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import transactions.Range
import transactions.RangeSink
import transactions.RangeSinkImpl
import transactions.RangeSource
import transactions.RangeSourceImpl
import transactions.TransactionRefreshSink
import transactions.TransactionRefreshSinkImpl
import transactions.TransactionRefreshSource
import transactions.TransactionRefreshSourceImpl
import transactions.UseCaseTransactionDraft
import transactions.UseCaseTransactions

private val moduleTransaction = module {
    // The presenter is a factory, so each injection gets a new instance, while the use cases and
    // channels below are singletons it shares with every other consumer.
    factory { PresenterTransactions(get(named("main")), get(named("io")), get(), get(), get(), get(), get(), get(), get(), get()) }

    // Both use cases take the same "IMAGE_URL" qualified value.
    single<UseCaseTransactionDraft> { UseCaseTransactionDraftImpl(get(), get(named("IMAGE_URL")), get()) }
    single<UseCaseTransactions> { UseCaseTransactionsImpl(get(), get(named("IMAGE_URL")), get()) }

    // Range source and sink share the "BUS" processor
    single<RangeSource> { RangeSourceImpl(get(named("BUS"))) }
    single<RangeSink> { RangeSinkImpl(get(named("BUS"))) }
    // A BehaviorProcessor replays the most recent Range to each new subscriber.
    single(named("BUS")) { BehaviorProcessor.create<Range>() }

    // Refresh sink and source share the "transactionRefresh" processor
    single<TransactionRefreshSink> { TransactionRefreshSinkImpl(get(named("transactionRefresh"))) }
    single<TransactionRefreshSource> { TransactionRefreshSourceImpl(get(named("transactionRefresh"))) }
    // A PublishProcessor does not replay, so refresh strings emitted before a source subscribes
    // are missed.
    single(named("transactionRefresh")) { PublishProcessor.create<String>() }
}

/**
 * Exposes the private module for loading into Koin.
 */
fun getModuleTransaction() = moduleTransaction
