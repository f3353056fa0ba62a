package views

import android.view.View
import android.widget.TextView
import com.prisalin.navigation.model.traffic_infringement.PayDescription
import styledtext.setColored

/** Shows a config's description on [view] (its bold words bold), or hides the view when it has none. */
fun setTextOrHide(view: TextView, description: PayDescription?) {
    view.visibility = if (description?.note.isNullOrEmpty()) View.GONE else View.VISIBLE
    view.setColored(description)
}
