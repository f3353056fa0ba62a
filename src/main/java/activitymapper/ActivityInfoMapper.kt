package activitymapper

import com.prisalin.mini_domain.model.transactionDetail.ResponseDraftTransActionDetailsActivityDetailDomain
import com.prisalin.navigation.model.NavModelResponseActivityInfoCopyable
import com.prisalin.remote.model.transactionDetail.ResponseDraftTransActionDetailsActivityDetail

/** A draft's detail rows as the screen lists them: groups and rows that are missing are left out. */
object ActivityInfoMapper {
    fun map(info: LinkedHashMap<Int, LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetail?>?>) =
        LinkedHashMap<Int, LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetailDomain>>().also { out ->
            info.forEach { (group, rows) ->
                out[group] = LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetailDomain>().also { row ->
                    rows.orEmpty().forEach { (key, detail) ->
                        if (detail != null) row[key] = ResponseDraftTransActionDetailsActivityDetailDomain(detail.copyable ?: false, detail.value.orEmpty())
                    }
                }
            }
        }

    /** The copyable rows a caller handed over in the navigation arguments, as the screen lists them. */
    fun mapActivityInfoCopyable(info: LinkedHashMap<Int, LinkedHashMap<String, NavModelResponseActivityInfoCopyable>>) =
        LinkedHashMap<Int, LinkedHashMap<String, ResponseDraftTransActionDetailsActivityDetailDomain>>().also { out ->
            info.forEach { (group, rows) ->
                out[group] = LinkedHashMap(rows.mapValues { ResponseDraftTransActionDetailsActivityDetailDomain(it.value.copyable, it.value.value) })
            }
        }
}
