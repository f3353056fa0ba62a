package bindingadapter

import com.prisalin.design_system.ButtonProgress

/** The button's progress shown in place of its text while a request runs. */
fun ButtonProgress.showLoading(loading: Boolean) = setLoading(loading)
