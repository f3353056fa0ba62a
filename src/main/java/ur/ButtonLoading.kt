package ur

import com.prisalin.design_system.ButtonProgress

/** The button's loading ended: its text shows again. */
fun ButtonProgress.hideLoadingWithAnimation() = setLoading(false)
