/*
 * Backs the card search screen. The card list starts from the cards passed in the navigation
 * arguments, and a successful refresh from the destination-card use case can replace it. Search
 * hands the current list and query to the search use case and publishes each result in
 * cardItemsState. A click looks the card up in active banks and then opens its profile, while the
 * options action navigates with the item's own fields. An unauthorized response makes each request
 * retry itself.
 */
package com.prisalin.card_to_card.ui.cardSearch

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import cardmapper.mapCardZone
import cardmapper.toDomainCardsList
import com.prisalin.card_to_card.ui.cardSearch.FragmentCardSearchArgs
import com.prisalin.card_to_card.ui.cardSearch.FragmentCardSearchDirections
import com.prisalin.card_to_card.R
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain.PanTypeEnum
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardSearch
import com.prisalin.navigation.model.bill.NavModelRegistionMode
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.getPostfix
import com.prisalin.navigation.model.card2card.getPrefix
import usecases.UseCaseUserDestinationCardsList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ViewModelCardSearch(
    private val arg: FragmentCardSearchArgs,
    private val useCaseCardFindInActiveBanks: UseCaseCardFindInActiveBanks,
    private val useCaseCardSearch: UseCaseCardSearch,
    private val useCaseUserDestinationCardsList: UseCaseUserDestinationCardsList
) : ViewModelBase() {

    /**
     * Holds each raw list response as received; it starts as a success with no data.
     */
    private val mutableCardsList =
        MutableStateFlow<Resource<ResponseCardsListC2CDomain?>>(Resource.success(null))
    private val cardsList: StateFlow<Resource<ResponseCardsListC2CDomain?>> = mutableCardsList

    /**
     * The list that search filters, read at the moment search is called. It is replaced only when
     * a refresh succeeds with a non-null card list.
     */
    private var cardList: List<ResponseCardItemsC2CDomain>? =
        toDomainCardsList(arg.cards).responseCardC2CS

    /**
     * Starts as a success holding the seeded list, so the screen shows every card before any query
     * is typed.
     */
    private val mutableCardItemsState =
        MutableStateFlow<Resource<List<ResponseCardItemsC2CDomain>?>>(Resource.success(cardList))
    val cardItemsState: StateFlow<Resource<List<ResponseCardItemsC2CDomain>?>> =
        mutableCardItemsState

    fun getUserDestinationCardList(callBackTag: String?): Job =
        viewModelScope.launch {
            useCaseUserDestinationCardsList.invoke(RequestSourceCardsListDomainC2C())
                .collect {

                    // Passes a lambda that relaunches this same refresh with the same tag, so a
                    // retry after re-authorization also repeats the search.
                    checkForUnauthorized(it.toPair()) {
                        getUserDestinationCardList(
                            callBackTag
                        )
                    }

                    // Every emission goes to postError and into mutableCardsList, whatever its
                    // status.
                    postError(it)

                    mutableCardsList.value = it

                    if (it.status == Resource.Status.SUCCESS) {
                        // A success whose data has a null card list keeps the previous cardList.
                        it.data?.let { data ->
                            data.responseCardC2CS?.let { updatedList ->
                                cardList = updatedList
                            }
                            // The tag is reused as the search text, so the current filter is
                            // applied again to the refreshed list.
                            if (callBackTag != null) {
                                search(callBackTag)
                            }

                        }
                    }
                }
        }

    fun cardItemClicked(item: ResponseCardItemsC2CDomain): Job =
        viewModelScope.launch {
            // A card with a null pan is looked up with an empty string.
            useCaseCardFindInActiveBanks.invoke(
                UseCaseCardFindInActiveBanks.Params(
                    item.pan ?: ""
                )
            )
                .collect {

                    checkForUnauthorized(it.toPair()) {
                        cardItemClicked(
                            item = item,
                        )
                    }

                    // Only a successful lookup with data opens the profile; other statuses do
                    // nothing here beyond the unauthorized check.
                    if (it.status == Resource.Status.SUCCESS) {
                        it.data?.let { data ->

                            val panType =
                                (if (item.cardIndex != null) PanTypeEnum.INDEX else PanTypeEnum.ENCRYPTED).type

                            // Image ids, color range, code and certificate data come from the bank
                            // lookup, while owner, bank name, pattern and the pan prefix and
                            // postfix come from the clicked item. Enum valueOf throws
                            // IllegalArgumentException if the registration type matches no
                            // NavModelRegistionMode name.
                            openCardProfile(
                                NavModelCardProfile(
                                    CardNumberC2C(
                                        item.pan ?: ""
                                    ),
                                    item.ownerName,
                                    item.cardIndex,
                                    data.imageId,
                                    data.cardImageId,
                                    data.cardBankLogoImageId,
                                    item.imageIdPattern,
                                    data.colorRange,
                                    item.bankName,
                                    data.code,
                                    data.colorRange,
                                    item.pan?.let { pan -> pan.getPrefix() },
                                    item.pan?.let { pan -> pan.getPostfix() },
                                    data.xferCertUrl,
                                    data.xferCert,
                                    type = panType,
                                    cardExternalRegistrationMode = NavModelRegistionMode.valueOf(
                                        item.cardExternalRegistrationMode.registerationType
                                    )
                                )
                            )
                        }
                    }
                }
        }

    fun showCardOptions(
        item: ResponseCardItemsC2CDomain,
        editCallBackTag: String,
        deleteCallBackTag: String
    ) {
        // Missing flags fall back to not pinned and enabled, and the title is left empty. The two
        // tags become the result keys for the delete and update actions.
        navigateDirectionsDefaults(
            FragmentCardSearchDirections.actionCardSearchToCardOptions(
                title = "",
                deleteRequestKey = deleteCallBackTag,
                updateRequestKey = editCallBackTag,
                pan = item.pan,
                cardHolderName = item.ownerName,
                bankName = item.bankName,
                name = item.alias,
                cardIndex = item.cardIndex,
                isPinned = item.pinned ?: false,
                isEnabled = item.active ?: true
            )
        )
    }

    /**
     * Removes this search screen from the back stack, itself included, when moving to the profile.
     * The source profile is read from destinationArgs under "cardProfile" and is null when those
     * args are absent.
     */
    private fun openCardProfile(profile: NavModelCardProfile) {
        navigateDirections(
            FragmentCardSearchDirections.actionCardSearchToCardProfile(
                sourceProfile = arg.destinationArgs?.getParcelable("cardProfile"),
                destinationProfile = profile
            ),
            NavOptions.Builder().setPopUpTo(R.id.fragmentCardSearch, true).build()
        )
    }

    /**
     * Each call starts a new coroutine and returns its Job, so a caller can cancel an earlier
     * search. Every emission overwrites cardItemsState.
     */
    fun search(searchLetter: String): Job =
        viewModelScope.launch {
            useCaseCardSearch.invoke(
                UseCaseCardSearch.Params(
                    cardList,
                    searchLetter
                )
            ).collect {
                mutableCardItemsState.value = it
            }
        }
}
