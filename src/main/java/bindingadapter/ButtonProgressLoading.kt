package bindingadapter

import com.prisalin.design_system.ButtonProgress

/** The button's progress shown in place of its text while a request runs (written from its callers). */
fun ButtonProgress.showLoading(loading: Boolean) = setLoading(loading)
