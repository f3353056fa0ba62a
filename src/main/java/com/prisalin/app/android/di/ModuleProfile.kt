/*
 * Registers Koin singletons for cropping: the processor and the repository both receive the same
 * single PublishProcessor of File, so they share one stream.
 */
package com.prisalin.app.android.di

import crop.CropProcessor
import crop.CropProcessorImpl
import crop.CropRepository
import crop.CropRepositoryImpl
import io.reactivex.processors.PublishProcessor
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import plate.PlateDetailsResult
import java.io.File

val profileModule = module {
    single<CropProcessor>() { CropProcessorImpl(get(named("crop"))) }
    single<CropRepository> { CropRepositoryImpl(get(named("crop"))) }
    // The "crop" qualifier must match both named lookups above, or Koin cannot resolve them.
    single<PublishProcessor<File>>(qualifier = named("crop")) {
        PublishProcessor.create<File>()
    }
}
