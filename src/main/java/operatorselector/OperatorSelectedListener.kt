package operatorselector

import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain

/** Told which operator the operator selector's tabs picked, and at which tab. */
interface OperatorSelectedListener {
    fun onOperatorSelected(operatorDomain: OperatorsDomain, position: Int)
}
