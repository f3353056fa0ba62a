package chequeguide

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.credit.NavModelChequeGuideDataTableItem
import com.prisalin.navigation.model.credit.NavModelChequeGuideDataTableOptions
import com.prisalin.navigation.model.credit.NavModelChequeGuideDataTableOptionsType
import com.prisalin.navigation.model.credit.NavModelChequeGuideItem
import com.prisalin.navigation.model.credit.NavModelChequeGuidePage

/**
 * One page of the cheque guide: its examples, warnings, data table and options, which the page's
 * layout hands to its lists; the options' boxes ticked make the page's option checked once every
 * box is ticked.
 */
class ChequeGuidePresenter(private val page: NavModelChequeGuidePage) : ViewModelBase() {
    val examples: LiveData<List<NavModelChequeGuideItem>> = MutableLiveData(page.main.items.orEmpty().filterNotNull())
    val warnings: LiveData<List<NavModelChequeGuideItem>> =
        MutableLiveData(page.main.warnings.orEmpty().filterNotNull().mapIndexed { i, text -> NavModelChequeGuideItem(i, text, "", "", "") })
    val table: LiveData<List<NavModelChequeGuideDataTableItem>> = MutableLiveData(page.main.dataTable?.items.orEmpty())
    private val mutableOptions = MutableLiveData(page.main.dataTable?.options.orEmpty())
    val options: LiveData<List<NavModelChequeGuideDataTableOptions>> get() = mutableOptions
    private val mutableOptionChecked = MutableLiveData(allChecked(mutableOptions.value.orEmpty()))

    fun guidePage(): NavModelChequeGuidePage = page

    fun optionChecked(): LiveData<Boolean> = mutableOptionChecked

    /** The option at [position] ticked or unticked. */
    fun selectOption(position: Int) {
        val options = mutableOptions.value.orEmpty().mapIndexed { i, option -> if (i == position) option.copy(isChecked = !option.isChecked) else option }
        mutableOptions.value = options
        mutableOptionChecked.value = allChecked(options)
    }

    private fun allChecked(options: List<NavModelChequeGuideDataTableOptions>) =
        options.filter { it.type == NavModelChequeGuideDataTableOptionsType.CHECHBOX }.all { it.isChecked }
}
