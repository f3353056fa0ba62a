/*
 * Supplies a fixed three-page onboarding walk-through in place of a network call, so every caller
 * that awaits fetchWalkThroughAsync gets the same response.
 */
package com.prisalin.remote.onBoarding

import com.prisalin.remote.model.onBoarding.ResponseOnBoardingWalkThroughRemote
import com.prisalin.remote.model.onBoarding.WalkThrough

import gs.ApiOnBoarding

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class FakeApiOnBoarding : ApiOnBoarding {

    override fun fetchWalkThroughAsync(): Deferred<ResponseOnBoardingWalkThroughRemote> =
        GlobalScope.async {
            ResponseOnBoardingWalkThroughRemote(

                walkThrough = listOf(
                    WalkThrough(
                        title = "دریافت آسان وام برای خرید قسطی از فروشگاه نمونه، مدیریت و پرداخت اقساط راحت‌تر از گذشته!",
                        imageId = "0",
                        order = 0,
                        description = "دریافت وام، راحت‌تر از همیشه!",
                    ),
                    WalkThrough(
                        title = "دسترسی سریع و آسان به کارت‌های بانکی برای انتقال وجه!",
                        imageId = "1",
                        order = 1,
                        description = "کارت به کارت، سریع‌تر از همیشه!"
                    ),
                    WalkThrough(
                        title = "چیدمان خدمات متنوع مالی مثل خرید شارژ و پرداخت قبض و ... به دلخواه شما!",
                        imageId = "2",
                        order = 2,
                        description = "اپ نمونه، باهوش‌تر از همیشه!"
                    )
                )
            )
        }
}
