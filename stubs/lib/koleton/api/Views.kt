// Stand-in for Koleton (koleton), the skeleton loading library no registry here serves: the view
// extensions that show and hide a skeleton.
package koleton.api

import android.view.View
import koleton.Koleton
import koleton.skeleton.ViewSkeleton

fun View.loadSkeleton(builder: ViewSkeleton.Builder.() -> Unit = {}) {
    Koleton.skeletonLoader(context).load(ViewSkeleton.Builder(context).target(this).apply(builder).build())
}

fun View.hideSkeleton() {
    Koleton.skeletonLoader(context).hide(this)
}
