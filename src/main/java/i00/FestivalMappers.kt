/*
 * Maps the festival's remote detail and the user's score into domain models. The detail's items
 * are sorted by index, and each feature name is resolved to a FeatureActionType.
 */
package i00

import com.prisalin.mini_domain.model.festival.FestivalItemDomain
import com.prisalin.mini_domain.model.festival.ResponseFestivalDetailDomain
import com.prisalin.mini_domain.model.festival.ResponseFestivalUserScoreDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.remote.model.festival.ResponseFestivalDetailRemote
import com.prisalin.remote.model.festival.ResponseUserScoreRemote

/** The festival page; its actions in their index order. */
object FestivalDetailMapper {
    /**
     * Items without an index sort as Int.MAX_VALUE, after all indexed ones, and sortedBy is
     * stable, so those keep the order they arrived in. Indexes 2, null, 1 give 1, 2, null. A null
     * item list stays null.
     */
    fun map(remote: ResponseFestivalDetailRemote) = ResponseFestivalDetailDomain(
        headerImg = remote.headerImg,
        description = remote.description,
        footerImg = remote.footerImg,
        items = remote.itemRemotes?.sortedBy { it.index ?: Int.MAX_VALUE }?.map {
            FestivalItemDomain(
                index = it.index,
                icon = it.icon,
                text = it.text,
                point = it.point,
                color = it.color,
                featureName = it.featureName?.let { name -> FeatureActionType.actionOf(name) }
            )
        }
    )
}

/** The user's score; none yet reads as 0. */
object UserScoreMapper {
    fun map(remote: ResponseUserScoreRemote) = ResponseFestivalUserScoreDomain(
        score = remote.balance ?: 0,
        balanceDescription = remote.balanceDescription,
        generalDescription = remote.generalDescription
    )
}
