/*
 * Turns the cheque guide's pages into the navigation model the guide pager takes, one page per
 * server page in the same order. On each page the warnings and image pass through. A missing item
 * list or data table stays null, and page.main itself is read without a null check.
 */
package mapper

import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeGuideDomain
import com.prisalin.navigation.model.credit.NavModelChequeGuideDataTable
import com.prisalin.navigation.model.credit.NavModelChequeGuideDataTableItem
import com.prisalin.navigation.model.credit.NavModelChequeGuideDataTableOptions
import com.prisalin.navigation.model.credit.NavModelChequeGuideDataTableOptionsType
import com.prisalin.navigation.model.credit.NavModelChequeGuideItem
import com.prisalin.navigation.model.credit.NavModelChequeGuidePage
import com.prisalin.navigation.model.credit.NavModelChequeGuidePageMain
import com.prisalin.navigation.model.credit.NavModelGuidePages

/** The cheque guide's pages for the guide's pager (no pages: none). */
fun ResponseChequeGuideDomain.toChequeOnboarding() = NavModelGuidePages(pages.orEmpty().map { page ->
    NavModelChequeGuidePage(
        page.header,
        NavModelChequeGuidePageMain(
            warnings = page.main.warnings,
            imageId = page.main.imageId,
            items = page.main.items?.map { NavModelChequeGuideItem(it.index, it.name, it.value, it.indexColor, it.valueBackgroundColor) },
            dataTable = page.main.dataTable?.let { table ->
                NavModelChequeGuideDataTable(
                    items = table.items?.map { NavModelChequeGuideDataTableItem(it.name, it.label, it.value, it.copyable) },
                    options = table.options?.map {
                        // Each table option's type is found through
                        // NavModelChequeGuideDataTableOptionsType.valuesOf using the remote type's
                        // optionType. The description and checked flag are copied.
                        NavModelChequeGuideDataTableOptions(NavModelChequeGuideDataTableOptionsType.valuesOf(it.type.optionType), it.description, it.isChecked)
                    }
                )
            }
        )
    )
})
