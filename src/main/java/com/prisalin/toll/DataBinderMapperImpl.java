/*
 * Builds data-binding objects for sixteen toll screens, sheets and list items. getDataBinder looks
 * the resource layout id up in INTERNAL_LAYOUT_ID_LOOKUP to get a local index 1 to 16, requires
 * the root view to carry a tag, and switches on the index. Each case compares the tag with one
 * "layout/<name>_0" string before constructing that layout's binding class. getLayoutId answers
 * the reverse question from INTERNAL_TAG_LOOKUP. Both tables are static and filled once in the
 * initializer, so every instance shares them. Layouts outside this module produce null or 0.
 */
package com.prisalin.toll;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tolllayouts.TollLayoutIds;

import tollbindings.BottomSheetAddPlateBinding;
import tollbindings.BottomSheetAutoPayBinding;
import tollbindings.BottomSheetTollListSelectSortBinding;
import tollbindings.BottomSheetTollRemovePlateBinding;
import tollbindings.FragmentMainTollBinding;
import tollbindings.FragmentTollListBinding;
import tollbindings.FragmentTollPaymentConfirmBinding;
import tollbindings.ItemCarPlateTollBinding;
import tollbindings.ItemSelectedTollsPaymentPreviewBinding;
import tollbindings.ItemTollPlaceHolderBinding;
import tollbindings.ItemTollSelectBinding;
import tollbindings.ItemTollSelectSortBinding;
import tollbindings.ItemTollSelectWithAlertBinding;
import tollbindings.LayoutCardTollPaymentConfirmBinding;
import tollbindings.PlateTollCharKeyboardItemBinding;
import tollbindings.ViewIncludeScrollingTollBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indexes run from 1 to 16 with no gaps; 0 is kept free because SparseIntArray.get returns 0 for
   * an absent key.
   */
  private static final int LAYOUT_BOTTOMSHEETADDPLATE = 1;

  private static final int LAYOUT_BOTTOMSHEETAUTOPAY = 2;

  private static final int LAYOUT_BOTTOMSHEETTOLLLISTSELECTSORT = 3;

  private static final int LAYOUT_BOTTOMSHEETTOLLREMOVEPLATE = 4;

  private static final int LAYOUT_FRAGMENTMAINTOLL = 5;

  private static final int LAYOUT_FRAGMENTTOLLLIST = 6;

  private static final int LAYOUT_FRAGMENTTOLLPAYMENTCONFIRM = 7;

  private static final int LAYOUT_ITEMCARPLATETOLL = 8;

  private static final int LAYOUT_ITEMSELECTEDTOLLSPAYMENTPREVIEW = 9;

  private static final int LAYOUT_ITEMTOLLPLACEHOLDER = 10;

  private static final int LAYOUT_ITEMTOLLSELECT = 11;

  private static final int LAYOUT_ITEMTOLLSELECTSORT = 12;

  private static final int LAYOUT_ITEMTOLLSELECTWITHALERT = 13;

  private static final int LAYOUT_LAYOUTCARDTOLLPAYMENTCONFIRM = 14;

  private static final int LAYOUT_PLATETOLLCHARKEYBOARDITEM = 15;

  private static final int LAYOUT_VIEWINCLUDESCROLLINGTOLL = 16;

  // Maps resource layout ids to this module's local layout indexes
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  /**
   * Tag string to resource layout id, the inverse of INTERNAL_LAYOUT_ID_LOOKUP for the same
   * sixteen layouts.
   */
  private static final HashMap<String, Integer> INTERNAL_TAG_LOOKUP = new HashMap<String, Integer>(16);

  static {
    // Every layout needs an entry here and a case in the switch below. A layout put here without a
    // case would pass the tag check and then fall out of the switch to return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.bottom_sheet_add_plate, LAYOUT_BOTTOMSHEETADDPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.bottom_sheet_auto_pay, LAYOUT_BOTTOMSHEETAUTOPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.bottom_sheet_toll_list_select_sort, LAYOUT_BOTTOMSHEETTOLLLISTSELECTSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.bottom_sheet_toll_remove_plate, LAYOUT_BOTTOMSHEETTOLLREMOVEPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.fragment_main_toll, LAYOUT_FRAGMENTMAINTOLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.fragment_toll_list, LAYOUT_FRAGMENTTOLLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.fragment_toll_payment_confirm, LAYOUT_FRAGMENTTOLLPAYMENTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.item_car_plate_toll, LAYOUT_ITEMCARPLATETOLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.item_selected_tolls_payment_preview, LAYOUT_ITEMSELECTEDTOLLSPAYMENTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.item_toll_place_holder, LAYOUT_ITEMTOLLPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.item_toll_select, LAYOUT_ITEMTOLLSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.item_toll_select_sort, LAYOUT_ITEMTOLLSELECTSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.item_toll_select_with_alert, LAYOUT_ITEMTOLLSELECTWITHALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.layout_card_toll_payment_confirm, LAYOUT_LAYOUTCARDTOLLPAYMENTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.plate_toll_char_keyboard_item, LAYOUT_PLATETOLLCHARKEYBOARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(TollLayoutIds.view_include_scrolling_toll, LAYOUT_VIEWINCLUDESCROLLINGTOLL);
    // The tag keys below must equal the literals the switch compares, or getLayoutId and
    // getDataBinder would disagree about the same view.
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_add_plate_0", TollLayoutIds.bottom_sheet_add_plate);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_auto_pay_0", TollLayoutIds.bottom_sheet_auto_pay);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_toll_list_select_sort_0", TollLayoutIds.bottom_sheet_toll_list_select_sort);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_toll_remove_plate_0", TollLayoutIds.bottom_sheet_toll_remove_plate);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_main_toll_0", TollLayoutIds.fragment_main_toll);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_toll_list_0", TollLayoutIds.fragment_toll_list);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_toll_payment_confirm_0", TollLayoutIds.fragment_toll_payment_confirm);
    INTERNAL_TAG_LOOKUP.put("layout/item_car_plate_toll_0", TollLayoutIds.item_car_plate_toll);
    INTERNAL_TAG_LOOKUP.put("layout/item_selected_tolls_payment_preview_0", TollLayoutIds.item_selected_tolls_payment_preview);
    INTERNAL_TAG_LOOKUP.put("layout/item_toll_place_holder_0", TollLayoutIds.item_toll_place_holder);
    INTERNAL_TAG_LOOKUP.put("layout/item_toll_select_0", TollLayoutIds.item_toll_select);
    INTERNAL_TAG_LOOKUP.put("layout/item_toll_select_sort_0", TollLayoutIds.item_toll_select_sort);
    INTERNAL_TAG_LOOKUP.put("layout/item_toll_select_with_alert_0", TollLayoutIds.item_toll_select_with_alert);
    INTERNAL_TAG_LOOKUP.put("layout/layout_card_toll_payment_confirm_0", TollLayoutIds.layout_card_toll_payment_confirm);
    INTERNAL_TAG_LOOKUP.put("layout/plate_toll_char_keyboard_item_0", TollLayoutIds.plate_toll_char_keyboard_item);
    INTERNAL_TAG_LOOKUP.put("layout/view_include_scrolling_toll_0", TollLayoutIds.view_include_scrolling_toll);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 and skips straight to return null, which leaves the view
    // untouched even when it is null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout a null view fails here with NullPointerException, and a view without a
      // tag throws RuntimeException before any binding is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The index chosen by the lookup picks exactly one case, and only the tag literal inside
      // that case is accepted.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETADDPLATE: {
          // The literal is the receiver of equals, so a non-String tag compares false and leads to
          // the IllegalArgumentException below instead of a ClassCastException.
          if ("layout/bottom_sheet_add_plate_0".equals(tag)) {
            return new BottomSheetAddPlateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_add_plate is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETAUTOPAY: {
          if ("layout/bottom_sheet_auto_pay_0".equals(tag)) {
            return new BottomSheetAutoPayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_auto_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETTOLLLISTSELECTSORT: {
          if ("layout/bottom_sheet_toll_list_select_sort_0".equals(tag)) {
            return new BottomSheetTollListSelectSortBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_toll_list_select_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETTOLLREMOVEPLATE: {
          if ("layout/bottom_sheet_toll_remove_plate_0".equals(tag)) {
            return new BottomSheetTollRemovePlateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_toll_remove_plate is invalid. Received: " + tag);
        }
        // Example: TollLayoutIds.fragment_main_toll maps to 5 and lands here. With tag
        // "layout/fragment_main_toll_0" a FragmentMainTollBinding is returned; with
        // "layout/fragment_toll_list_0" it throws, even though that tag is valid for index 6.
        case  LAYOUT_FRAGMENTMAINTOLL: {
          if ("layout/fragment_main_toll_0".equals(tag)) {
            return new FragmentMainTollBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_toll is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOLLLIST: {
          if ("layout/fragment_toll_list_0".equals(tag)) {
            return new FragmentTollListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_toll_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOLLPAYMENTCONFIRM: {
          if ("layout/fragment_toll_payment_confirm_0".equals(tag)) {
            return new FragmentTollPaymentConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_toll_payment_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARPLATETOLL: {
          if ("layout/item_car_plate_toll_0".equals(tag)) {
            return new ItemCarPlateTollBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_plate_toll is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTEDTOLLSPAYMENTPREVIEW: {
          if ("layout/item_selected_tolls_payment_preview_0".equals(tag)) {
            return new ItemSelectedTollsPaymentPreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_selected_tolls_payment_preview is invalid. Received: " + tag);
        }
        // The accepted tag is "layout/", then the layout name, then "_0", the same string stored
        // for this layout in INTERNAL_TAG_LOOKUP.
        case  LAYOUT_ITEMTOLLPLACEHOLDER: {
          if ("layout/item_toll_place_holder_0".equals(tag)) {
            return new ItemTollPlaceHolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_toll_place_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOLLSELECT: {
          if ("layout/item_toll_select_0".equals(tag)) {
            return new ItemTollSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_toll_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOLLSELECTSORT: {
          if ("layout/item_toll_select_sort_0".equals(tag)) {
            return new ItemTollSelectSortBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_toll_select_sort is invalid. Received: " + tag);
        }
        // Each case either returns or throws, so control never falls through into the next case.
        case  LAYOUT_ITEMTOLLSELECTWITHALERT: {
          if ("layout/item_toll_select_with_alert_0".equals(tag)) {
            return new ItemTollSelectWithAlertBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_toll_select_with_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCARDTOLLPAYMENTCONFIRM: {
          if ("layout/layout_card_toll_payment_confirm_0".equals(tag)) {
            return new LayoutCardTollPaymentConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_card_toll_payment_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_PLATETOLLCHARKEYBOARDITEM: {
          if ("layout/plate_toll_char_keyboard_item_0".equals(tag)) {
            return new PlateTollCharKeyboardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for plate_toll_char_keyboard_item is invalid. Received: " + tag);
        }
        // Index 16 is the last one and equals the capacity given to both lookup tables.
        case  LAYOUT_VIEWINCLUDESCROLLINGTOLL: {
          if ("layout/view_include_scrolling_toll_0".equals(tag)) {
            return new ViewIncludeScrollingTollBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_include_scrolling_toll is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the sixteen layouts, so the caller learns that this
    // mapper has no binding for it.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read, which avoids an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout the first view must carry a tag, or a RuntimeException is thrown.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case follows the tag check, so null is returned for every array.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, holding one mapper per dependency module in a fixed order.
    // The capacity 7 matches the seven mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.app.android.view_empty_retry.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    result.add(new com.prisalin.namakabroudbtn.DataBinderMapperImpl());
    result.add(new com.prisalin.skeleton.DataBinderMapperImpl());
    result.add(new com.prisalin.view_plate_motor.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // An absent or null tag makes HashMap.get return null, which the ternary turns into 0 rather
    // than unboxing it. A known tag such as "layout/item_toll_select_0" returns
    // TollLayoutIds.item_toll_select.
    Integer tmpVal = INTERNAL_TAG_LOOKUP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Always null: this mapper names no binding ids.
    return null;
  }
}
