/*
 * Inflates the scanner frame layout as its single child and finds views inside it by id, keeping
 * each found view in a lazily created map.
 */
package com.prisalin.app.android.ui.barcode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.prisalin.app.android.R
import java.util.HashMap

class BarcodeView(context: Context,attrs:AttributeSet?):FrameLayout(context,attrs) {
    init {
        addScannerView()
    }
    private fun addScannerView(){
        val barcodeView=LayoutInflater.from(context).inflate(R.layout.frame_barcode_scanner,this,false)
        addView(barcodeView)
    }
    /**
     * A missing view is stored as null, so it is searched again on every call.
     */
    fun findCachedView(id:Int):View?{
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
    private var viewCache: HashMap<Int, View?>? = null


}
