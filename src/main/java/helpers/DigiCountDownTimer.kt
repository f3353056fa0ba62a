package helpers

import android.os.CountDownTimer
import android.text.format.DateUtils
import com.prisalin.sdkv2.designsystem.views.DigiTimerOldViewDigiPay

/** The older SDK timer's countdown: the time left each second, then the idle state and the caller's finish. */
class DigiCountDownTimer(
    millis: Long,
    private val view: DigiTimerOldViewDigiPay,
    private val onFinished: () -> Unit,
) : CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        view.textView.text = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        view.showIdleState()
        onFinished()
    }
}
