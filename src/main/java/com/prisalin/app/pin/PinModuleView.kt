/*
 * A PIN entry widget that inflates its layout, shows one slot per digit in a reversed horizontal
 * list and keeps those slots in a private list. inputDigit, deleteDigit and clearPin each edit
 * that list, hand it to the adapter through submitPinItems and then report the entered digits to
 * pinCallback and the pinValueSubject stream. showError marks every slot as an error, plays the
 * shake animation and emits ERROR on pinResult. Setting status reloads the animation and replaces
 * the subject that getAnimationStates returns, so subscribe to animation states only after status
 * is set.
 */
package com.prisalin.app.pin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animations.observeAnimation
import com.prisalin.app.extension.AnimationState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import pinmodule.PinItem
import pinmodule.PinItemAdapter
import com.prisalin.app.android.R

class PinModuleView : ConstraintLayout {

    var pinCallback: ((String) -> Unit)? = null
    private val pinItems = mutableListOf<PinItem>()
    private val pinValueSubject: PublishSubject<String> = PublishSubject.create()
    var pinResult: PublishSubject<PinResult> = PublishSubject.create()
    private var adapter: PinItemAdapter? = null
    private var animationStateSubject: PublishSubject<AnimationState> = PublishSubject.create()

    var status: ((PinResult) -> Unit)? = null
        set(value) {
            field = value

            setViewAnimation(value)
        }

    // Publishes the entered digits (unset slots skipped) as a single string
    private fun emitPinValue() {
        // Example: slot values 1, 7, -1, -1 give "17"; the callback and the subject receive the
        // same string.
        pinCallback?.invoke(pinItems.map { it.value }.filter { it > -1 }.joinToString(""))
        pinValueSubject.onNext(pinItems.map { it.value }.filter { it > -1 }.joinToString(""))
    }

    private var animation: Animation? = null

    private fun setViewAnimation(callback: ((PinResult) -> Unit)?) {
        animation = AnimationUtils.loadAnimation(context, R.anim.shake)

        animation?.let {
            animationStateSubject = observeAnimation(it, callback)
        }
    }


    fun getAnimationStates(): PublishSubject<AnimationState> = animationStateSubject

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    fun init(context: Context, set: AttributeSet?) {
        View.inflate(context, R.layout.view_pin_module, this)

        findViewById<RecyclerView>(R.id.recycler_pin).apply {
            this@PinModuleView.adapter = PinItemAdapter(context, listOf())

            adapter = this@PinModuleView.adapter
            // reverseLayout is true, so slot 0 is placed at the end side of the row.
            layoutManager =
                LinearLayoutManager(
                    context,
                    (RecyclerView.HORIZONTAL),
                    true
                )
        }

        // status is still null at this point, so observeAnimation gets a null callback until
        // status is assigned.
        setViewAnimation(status)

        set?.let {
            context.obtainStyledAttributes(it, R.styleable.PinModuleView).apply {

                // With no pinCount attribute, four empty slots are added.
                addEmptyItems(
                    getInt(
                        R.styleable.PinModuleView_pinCount,
                        4
                    )
                )

                setTitle(getString(R.styleable.PinModuleView_title))

                recycle()
            }
        }
    }

    /**
     * Appends rather than replaces, so calling it again grows the PIN; a copy of the list is
     * submitted.
     */
    fun addEmptyItems(i: Int) {
        repeat(i) {
            pinItems.add(PinItem(-1, PinEnum.NOT_SET))
        }

        submitPinItems(pinItems.toList())
    }

    fun inputDigit(number: Short) {
        // Fills the first unset slot; when every slot is NUMBER or ERROR nothing changes, but the
        // list is still resubmitted and the value re-emitted.
        val index = pinItems.indexOfFirst { it.type == PinEnum.NOT_SET }
        if (index > -1)
            pinItems[index] = PinItem(number, PinEnum.NUMBER)

        submitPinItems(pinItems)
        emitPinValue()
    }

    fun clearPin() {
        pinItems.toList().map {
            PinItem(
                -1,
                PinEnum.NOT_SET
            )
        }.apply {
            pinItems.clear()
            pinItems.addAll(this)
        }

        submitPinItems(pinItems)

        emitPinValue()
    }

    fun deleteDigit() {
        // Resets the last NUMBER slot; ERROR slots are skipped, so after showError only clearPin
        // makes the slots editable again.
        pinItems.indexOfLast { it.type == PinEnum.NUMBER }
            .also { if (it > -1) pinItems[it] = PinItem(-1, PinEnum.NOT_SET) }

        submitPinItems(pinItems)
        emitPinValue()
    }

    fun showError() {
        // Keeps each value but sets every type to ERROR, unset slots included; the PIN value is
        // not re-emitted here.
        pinItems.toList().map { PinItem(it.value, PinEnum.ERROR) }.apply {
            pinItems.clear()
            pinItems.addAll(this)
        }

        submitPinItems(pinItems)

        findViewById<RecyclerView>(R.id.recycler_pin).startAnimation(animation)

        pinResult.onNext(PinResult.ERROR)
    }

    /**
     * Returns the live list; edits to it reach the view only on the next submitPinItems call.
     */
    fun getPinItems(): MutableList<PinItem> = pinItems

    fun getPinValues(): Observable<String> = pinValueSubject

    fun setLoading(isLoading: Boolean) {
        findViewById<ProgressBar>(R.id.progress).isVisible = isLoading
    }

    fun setTitleRes(@StringRes res: Int) {
        findViewById<TextView>(R.id.text_title).text = context.getText(res)
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.text_title).text = title
    }

    fun submitPinItems(pinItems: List<PinItem>) {
        adapter?.updateItems(pinItems)

    }

}
