package emptystate

import com.prisalin.app.android.R
import com.prisalin.app.android.view.empty.retry.ViewEmptyRetry

/** Binds an empty-or-retry view to a list: the empty state once loaded with nothing, else hidden. */
object ViewEmptyRetryBinder {
    fun bind(view: ViewEmptyRetry, items: List<*>, loading: Boolean?, onRetry: () -> Unit) {
        view.setOnRetryListener(onRetry)
        if (loading != true && items.isEmpty()) {
            view.showEmptyState(view.context.getString(R.string.no_plate_to_show))
        } else {
            view.hide()
        }
    }
}
