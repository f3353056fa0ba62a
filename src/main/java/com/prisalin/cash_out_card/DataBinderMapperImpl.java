/*
 * Maps this module's ten layout resource ids and root-view tags to their data binding classes. A
 * static block fills a resource-id-to-local-index table and a tag-to-resource-id table, which
 * getDataBinder and getLayoutId read. Nine layouts are built from a single root view.
 * layout_cash_out_remaning_cap is always built from a View array: the single-view overload wraps
 * its view in a one-element array, and the array overload handles only that layout.
 * collectDependencies lists five further mappers, and a null result means the id is not handled
 * here.
 */
package com.prisalin.cash_out_card;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import hq.CashOutVariableIds;

import iq.DialogWalletTransferableAmountInfoBinding;
import iq.FragmentCashOutFromWalletConfirmBinding;
import iq.FragmentCashOutFromWalletPhoneNumberBinding;
import iq.FragmentCashOutInsertCardBinding;
import iq.FragmentInsertCashOutAmountBinding;
import iq.FragmentMainCashOutBinding;
import iq.FragmentMainCashOutCardBinding;
import iq.ItemCardCashOutBinding;
import iq.ItemRecommendationBinding;
import iq.LayoutCashOutRemaningCapBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indexes run from 1 to 10 so that the 0 returned by SparseIntArray for a missing key never
   * matches a case. Each index must match one switch case below.
   */
  private static final int LAYOUT_DIALOGWALLETTRANSFERABLEAMOUNTINFO = 1;

  private static final int LAYOUT_FRAGMENTCASHOUTFROMWALLETCONFIRM = 2;

  private static final int LAYOUT_FRAGMENTCASHOUTFROMWALLETPHONENUMBER = 3;

  private static final int LAYOUT_FRAGMENTCASHOUTINSERTCARD = 4;

  private static final int LAYOUT_FRAGMENTINSERTCASHOUTAMOUNT = 5;

  private static final int LAYOUT_FRAGMENTMAINCASHOUT = 6;

  private static final int LAYOUT_FRAGMENTMAINCASHOUTCARD = 7;

  private static final int LAYOUT_ITEMCARDCASHOUT = 8;

  private static final int LAYOUT_ITEMRECOMMENDATION = 9;

  private static final int LAYOUT_LAYOUTCASHOUTREMANINGCAP = 10;

  /**
   * Resource id to local index, sized for the ten entries added in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  /**
   * Tag to resource id for getLayoutId. Its keys are the same "layout/<name>_0" literals checked
   * in getDataBinder, so the two must change together.
   */
  private static final HashMap<String, Integer> INTERNAL_TAG_LOOKUP = new HashMap<String, Integer>(10);

  static {
    // The ids from CashOutVariableIds are used here as layout ids. An entry missing here makes
    // both getDataBinder overloads return null for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.dialog_wallet_transferable_amount_info, LAYOUT_DIALOGWALLETTRANSFERABLEAMOUNTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.fragment_cash_out_from_wallet_confirm, LAYOUT_FRAGMENTCASHOUTFROMWALLETCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.fragment_cash_out_from_wallet_phone_number, LAYOUT_FRAGMENTCASHOUTFROMWALLETPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.fragment_cash_out_insert_card, LAYOUT_FRAGMENTCASHOUTINSERTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.fragment_insert_cash_out_amount, LAYOUT_FRAGMENTINSERTCASHOUTAMOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.fragment_main_cash_out, LAYOUT_FRAGMENTMAINCASHOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.fragment_main_cash_out_card, LAYOUT_FRAGMENTMAINCASHOUTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.item_card_cash_out, LAYOUT_ITEMCARDCASHOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.item_recommendation, LAYOUT_ITEMRECOMMENDATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashOutVariableIds.layout_cash_out_remaning_cap, LAYOUT_LAYOUTCASHOUTREMANINGCAP);
    INTERNAL_TAG_LOOKUP.put("layout/dialog_wallet_transferable_amount_info_0", CashOutVariableIds.dialog_wallet_transferable_amount_info);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_cash_out_from_wallet_confirm_0", CashOutVariableIds.fragment_cash_out_from_wallet_confirm);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_cash_out_from_wallet_phone_number_0", CashOutVariableIds.fragment_cash_out_from_wallet_phone_number);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_cash_out_insert_card_0", CashOutVariableIds.fragment_cash_out_insert_card);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_insert_cash_out_amount_0", CashOutVariableIds.fragment_insert_cash_out_amount);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_main_cash_out_0", CashOutVariableIds.fragment_main_cash_out);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_main_cash_out_card_0", CashOutVariableIds.fragment_main_cash_out_card);
    INTERNAL_TAG_LOOKUP.put("layout/item_card_cash_out_0", CashOutVariableIds.item_card_cash_out);
    INTERNAL_TAG_LOOKUP.put("layout/item_recommendation_0", CashOutVariableIds.item_recommendation);
    INTERNAL_TAG_LOOKUP.put("layout/layout_cash_out_remaning_cap_0", CashOutVariableIds.layout_cash_out_remaning_cap);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list of five mappers on each call: the androidx base-adapter mapper and the
    // mappers of four other modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    result.add(new com.prisalin.namakabroudbtn.DataBinderMapperImpl());
    result.add(new com.prisalin.skeleton.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: the id of fragment_main_cash_out maps to 6, and an unknown id maps to 0, which
    // skips all checks and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once an id is known, its root view must carry a tag, and a null tag throws
      // RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with its own literal and throws IllegalArgumentException with
      // the received tag on any mismatch. For example, index 8 requires
      // "layout/item_card_cash_out_0" and then returns ItemCardCashOutBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGWALLETTRANSFERABLEAMOUNTINFO: {
          if ("layout/dialog_wallet_transferable_amount_info_0".equals(tag)) {
            return new DialogWalletTransferableAmountInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_wallet_transferable_amount_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASHOUTFROMWALLETCONFIRM: {
          if ("layout/fragment_cash_out_from_wallet_confirm_0".equals(tag)) {
            return new FragmentCashOutFromWalletConfirmBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cash_out_from_wallet_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASHOUTFROMWALLETPHONENUMBER: {
          if ("layout/fragment_cash_out_from_wallet_phone_number_0".equals(tag)) {
            return new FragmentCashOutFromWalletPhoneNumberBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cash_out_from_wallet_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASHOUTINSERTCARD: {
          if ("layout/fragment_cash_out_insert_card_0".equals(tag)) {
            return new FragmentCashOutInsertCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cash_out_insert_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSERTCASHOUTAMOUNT: {
          if ("layout/fragment_insert_cash_out_amount_0".equals(tag)) {
            return new FragmentInsertCashOutAmountBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_insert_cash_out_amount is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINCASHOUT: {
          if ("layout/fragment_main_cash_out_0".equals(tag)) {
            return new FragmentMainCashOutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_cash_out is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINCASHOUTCARD: {
          if ("layout/fragment_main_cash_out_card_0".equals(tag)) {
            return new FragmentMainCashOutCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_cash_out_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDCASHOUT: {
          if ("layout/item_card_cash_out_0".equals(tag)) {
            return new ItemCardCashOutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_card_cash_out is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECOMMENDATION: {
          if ("layout/item_recommendation_0".equals(tag)) {
            return new ItemRecommendationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_recommendation is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCASHOUTREMANINGCAP: {
          if ("layout/layout_cash_out_remaning_cap_0".equals(tag)) {
            // This binding's constructor takes a View array, so the single root is wrapped in a
            // one-element array. That makes the result the same as calling the array overload with
            // that view alone.
            return new LayoutCashOutRemaningCapBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_cash_out_remaning_cap is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in the table, since every known index returns or throws
    // above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null first, which guarantees views[0] exists for the tag read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked, and any further views are passed on without a tag
      // check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only layout_cash_out_remaning_cap has a case here. Other known ids pass the tag check and
      // then fall through to return null.
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTCASHOUTREMANINGCAP: {
          if ("layout/layout_cash_out_remaning_cap_0".equals(tag)) {
            // The whole array goes to the binding, so every root view reaches it, not just the
            // tagged first one.
            return new LayoutCashOutRemaningCapBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for layout_cash_out_remaning_cap is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A tag that is not in the table, null included, yields 0 instead of a null Integer, which
    // avoids an unboxing error.
    Integer tmpVal = INTERNAL_TAG_LOOKUP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Always null: no variable id names are provided.
    return null;
  }
}
