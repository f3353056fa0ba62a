/*
 * Makes a bottom sheet that the user cannot drag. Every touch and nested-scroll hook either
 * refuses or ignores the event, so swipes and flings on the sheet or its scrolling content never
 * move it, and everything not overridden stays with BottomSheetBehavior.
 */
package com.prisalin.app.android.view.bottomsheet.drag

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

open class BottomSheetBehaviorDisableDrag<V : View> : BottomSheetBehavior<V> {
    constructor()
    /**
     * CoordinatorLayout builds behaviors declared in a layout through this (Context, AttributeSet)
     * constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Left empty so the superclass settle step never runs when a nested scroll ends.
     */
    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int
    ) {
    }

    /**
     * Returning false here and in onTouchEvent keeps the sheet from claiming any touch stream, so
     * direct drags on it do nothing.
     */
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        return false
    }

    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        return false
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
    }

    /**
     * Declining the nested scroll means scrolling children never drive the sheet, and the
     * pre-scroll and pre-fling overrides ignore the event as well.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return false
    }


}
