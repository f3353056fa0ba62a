/*
 * Resolves, for this module's layouts, a layout resource id plus an inflated root view to the
 * matching binding class, and a layout tag string back to its resource id. The static block fills
 * two tables before any method runs. layoutIds turns a resource id into a local key from 1 to 22,
 * which getDataBinder switches on. layoutTags turns a tag such as "layout/fragment_add_plate_0"
 * into a resource id for getLayoutId. getDataBinder requires the view's tag to equal the expected
 * string before it builds the binding; layouts this module does not hold give null or 0, and
 * collectDependencies names the mappers that cover the rest.
 */
package com.prisalin.traffic_infringement;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import trafficinfringementlayout.CancelInquiryPaymentLayout;

import trafficinfringementbinding.FragmentTrafficInfringementListBinding;
import trafficinfringementbinding.ViewTrafficInfringementListMotorPlateBinding;
import trafficinfringementbinding.BottomSheetAuthInformationBinding;
import trafficinfringementbinding.ItemInquiryTypeBinding;
import trafficinfringementbinding.BottomSheetEditPlateBinding;
import trafficinfringementbinding.ItemTrafficInfringementBinding;
import trafficinfringementbinding.BottomSheetTrafficInfringementListSelectSortBinding;
import trafficinfringementbinding.ItemTrafficInfringementSortTypeBinding;
import trafficinfringementbinding.DialogCancelInquiryPaymentBinding;
import trafficinfringementbinding.LayoutCardConfirmTrafficInfrigementBinding;
import trafficinfringementbinding.FragmentAddPlateBinding;
import trafficinfringementbinding.PlateTrafficInfringementCharKeyboardItemBinding;
import trafficinfringementbinding.FragmentConfirmTrafficInfringementBinding;
import trafficinfringementbinding.ViewContentScrollingMainTrafficInfringementBinding;
import trafficinfringementbinding.FragmentInquiryConfirmBinding;
import trafficinfringementbinding.ViewHolderPlateBinding;
import trafficinfringementbinding.FragmentInquiryTypeBinding;
import trafficinfringementbinding.ViewHolderTrafficInfringementBinding;
import trafficinfringementbinding.FragmentMainTrafficInfringementBinding;
import trafficinfringementbinding.ViewInfringementEmptyListBinding;
import trafficinfringementbinding.ViewTrafficInfringementListCarPlateBinding;
import trafficinfringementbinding.FragmentTrafficInfringementDetailsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every lookup reads the static tables, so one instance can serve any
 * number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local keys must be distinct and above zero, because SparseIntArray.get returns 0 for an id it
   * does not hold and getDataBinder reads 0 as "not this module's layout". They run 1 to 22 in
   * alphabetical order of layout name. A new layout needs an unused key, a put in each table and a
   * case in the switch.
   */
  private static final int LAYOUT_BOTTOMSHEETAUTHINFORMATION = 1;
  private static final int LAYOUT_BOTTOMSHEETEDITPLATE = 2;
  private static final int LAYOUT_BOTTOMSHEETTRAFFICINFRINGEMENTLISTSELECTSORT = 3;
  private static final int LAYOUT_DIALOGCANCELINQUIRYPAYMENT = 4;
  private static final int LAYOUT_FRAGMENTADDPLATE = 5;
  private static final int LAYOUT_FRAGMENTCONFIRMTRAFFICINFRINGEMENT = 6;
  private static final int LAYOUT_FRAGMENTINQUIRYCONFIRM = 7;
  private static final int LAYOUT_FRAGMENTINQUIRYTYPE = 8;
  private static final int LAYOUT_FRAGMENTMAINTRAFFICINFRINGEMENT = 9;
  private static final int LAYOUT_FRAGMENTTRAFFICINFRINGEMENTDETAILS = 10;
  private static final int LAYOUT_FRAGMENTTRAFFICINFRINGEMENTLIST = 11;
  private static final int LAYOUT_ITEMINQUIRYTYPE = 12;
  private static final int LAYOUT_ITEMTRAFFICINFRINGEMENT = 13;
  private static final int LAYOUT_ITEMTRAFFICINFRINGEMENTSORTTYPE = 14;
  private static final int LAYOUT_LAYOUTCARDCONFIRMTRAFFICINFRIGEMENT = 15;
  private static final int LAYOUT_PLATETRAFFICINFRINGEMENTCHARKEYBOARDITEM = 16;
  private static final int LAYOUT_VIEWCONTENTSCROLLINGMAINTRAFFICINFRINGEMENT = 17;
  private static final int LAYOUT_VIEWHOLDERPLATE = 18;
  private static final int LAYOUT_VIEWHOLDERTRAFFICINFRINGEMENT = 19;
  private static final int LAYOUT_VIEWINFRINGEMENTEMPTYLIST = 20;
  private static final int LAYOUT_VIEWTRAFFICINFRINGEMENTLISTCARPLATE = 21;
  private static final int LAYOUT_VIEWTRAFFICINFRINGEMENTLISTMOTORPLATE = 22;

  // Maps layout resource ids to the local keys used in getDataBinder
  private static final SparseIntArray layoutIds;
  /**
   * Keyed by the tag string a layout's root view carries, with the resource ids from
   * CancelInquiryPaymentLayout as values, so it is the reverse of the tag check in getDataBinder;
   * it holds the same 22 layouts as layoutIds.
   */
  private static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(22);
  static {
    // Sized for the 22 puts below; each put pairs a resource id with its local key, and each
    // resource id appears once in each table.
    layoutIds = new SparseIntArray(22);
    layoutIds.put(CancelInquiryPaymentLayout.bottom_sheet_auth_information, LAYOUT_BOTTOMSHEETAUTHINFORMATION);
    layoutIds.put(CancelInquiryPaymentLayout.bottom_sheet_edit_plate, LAYOUT_BOTTOMSHEETEDITPLATE);
    layoutIds.put(CancelInquiryPaymentLayout.bottom_sheet_traffic_infringement_list_select_sort, LAYOUT_BOTTOMSHEETTRAFFICINFRINGEMENTLISTSELECTSORT);
    layoutIds.put(CancelInquiryPaymentLayout.dialog_cancel_inquiry_payment, LAYOUT_DIALOGCANCELINQUIRYPAYMENT);
    layoutIds.put(CancelInquiryPaymentLayout.fragment_add_plate, LAYOUT_FRAGMENTADDPLATE);
    layoutIds.put(CancelInquiryPaymentLayout.fragment_confirm_traffic_infringement, LAYOUT_FRAGMENTCONFIRMTRAFFICINFRINGEMENT);
    layoutIds.put(CancelInquiryPaymentLayout.fragment_inquiry_confirm, LAYOUT_FRAGMENTINQUIRYCONFIRM);
    layoutIds.put(CancelInquiryPaymentLayout.fragment_inquiry_type, LAYOUT_FRAGMENTINQUIRYTYPE);
    layoutIds.put(CancelInquiryPaymentLayout.fragment_main_traffic_infringement, LAYOUT_FRAGMENTMAINTRAFFICINFRINGEMENT);
    layoutIds.put(CancelInquiryPaymentLayout.fragment_traffic_infringement_details, LAYOUT_FRAGMENTTRAFFICINFRINGEMENTDETAILS);
    layoutIds.put(CancelInquiryPaymentLayout.fragment_traffic_infringement_list, LAYOUT_FRAGMENTTRAFFICINFRINGEMENTLIST);
    layoutIds.put(CancelInquiryPaymentLayout.item_inquiry_type, LAYOUT_ITEMINQUIRYTYPE);
    layoutIds.put(CancelInquiryPaymentLayout.item_traffic_infringement, LAYOUT_ITEMTRAFFICINFRINGEMENT);
    layoutIds.put(CancelInquiryPaymentLayout.item_traffic_infringement_sort_type, LAYOUT_ITEMTRAFFICINFRINGEMENTSORTTYPE);
    layoutIds.put(CancelInquiryPaymentLayout.layout_card_confirm_traffic_infrigement, LAYOUT_LAYOUTCARDCONFIRMTRAFFICINFRIGEMENT);
    layoutIds.put(CancelInquiryPaymentLayout.plate_traffic_infringement_char_keyboard_item, LAYOUT_PLATETRAFFICINFRINGEMENTCHARKEYBOARDITEM);
    layoutIds.put(CancelInquiryPaymentLayout.view_content_scrolling_main_traffic_infringement, LAYOUT_VIEWCONTENTSCROLLINGMAINTRAFFICINFRINGEMENT);
    layoutIds.put(CancelInquiryPaymentLayout.view_holder_plate, LAYOUT_VIEWHOLDERPLATE);
    layoutIds.put(CancelInquiryPaymentLayout.view_holder_traffic_infringement, LAYOUT_VIEWHOLDERTRAFFICINFRINGEMENT);
    layoutIds.put(CancelInquiryPaymentLayout.view_infringement_empty_list, LAYOUT_VIEWINFRINGEMENTEMPTYLIST);
    layoutIds.put(CancelInquiryPaymentLayout.view_traffic_infringement_list_car_plate, LAYOUT_VIEWTRAFFICINFRINGEMENTLISTCARPLATE);
    layoutIds.put(CancelInquiryPaymentLayout.view_traffic_infringement_list_motor_plate, LAYOUT_VIEWTRAFFICINFRINGEMENTLISTMOTORPLATE);
    // These tag strings must stay identical to the ones compared in getDataBinder; if one changes
    // alone, getLayoutId and getDataBinder disagree about that layout.
    layoutTags.put("layout/bottom_sheet_auth_information_0", CancelInquiryPaymentLayout.bottom_sheet_auth_information);
    layoutTags.put("layout/bottom_sheet_edit_plate_0", CancelInquiryPaymentLayout.bottom_sheet_edit_plate);
    layoutTags.put("layout/bottom_sheet_traffic_infringement_list_select_sort_0", CancelInquiryPaymentLayout.bottom_sheet_traffic_infringement_list_select_sort);
    layoutTags.put("layout/dialog_cancel_inquiry_payment_0", CancelInquiryPaymentLayout.dialog_cancel_inquiry_payment);
    layoutTags.put("layout/fragment_add_plate_0", CancelInquiryPaymentLayout.fragment_add_plate);
    layoutTags.put("layout/fragment_confirm_traffic_infringement_0", CancelInquiryPaymentLayout.fragment_confirm_traffic_infringement);
    layoutTags.put("layout/fragment_inquiry_confirm_0", CancelInquiryPaymentLayout.fragment_inquiry_confirm);
    layoutTags.put("layout/fragment_inquiry_type_0", CancelInquiryPaymentLayout.fragment_inquiry_type);
    layoutTags.put("layout/fragment_main_traffic_infringement_0", CancelInquiryPaymentLayout.fragment_main_traffic_infringement);
    layoutTags.put("layout/fragment_traffic_infringement_details_0", CancelInquiryPaymentLayout.fragment_traffic_infringement_details);
    layoutTags.put("layout/fragment_traffic_infringement_list_0", CancelInquiryPaymentLayout.fragment_traffic_infringement_list);
    layoutTags.put("layout/item_inquiry_type_0", CancelInquiryPaymentLayout.item_inquiry_type);
    layoutTags.put("layout/item_traffic_infringement_0", CancelInquiryPaymentLayout.item_traffic_infringement);
    layoutTags.put("layout/item_traffic_infringement_sort_type_0", CancelInquiryPaymentLayout.item_traffic_infringement_sort_type);
    layoutTags.put("layout/layout_card_confirm_traffic_infrigement_0", CancelInquiryPaymentLayout.layout_card_confirm_traffic_infrigement);
    layoutTags.put("layout/plate_traffic_infringement_char_keyboard_item_0", CancelInquiryPaymentLayout.plate_traffic_infringement_char_keyboard_item);
    layoutTags.put("layout/view_content_scrolling_main_traffic_infringement_0", CancelInquiryPaymentLayout.view_content_scrolling_main_traffic_infringement);
    layoutTags.put("layout/view_holder_plate_0", CancelInquiryPaymentLayout.view_holder_plate);
    layoutTags.put("layout/view_holder_traffic_infringement_0", CancelInquiryPaymentLayout.view_holder_traffic_infringement);
    layoutTags.put("layout/view_infringement_empty_list_0", CancelInquiryPaymentLayout.view_infringement_empty_list);
    layoutTags.put("layout/view_traffic_infringement_list_car_plate_0", CancelInquiryPaymentLayout.view_traffic_infringement_list_car_plate);
    layoutTags.put("layout/view_traffic_infringement_list_motor_plate_0", CancelInquiryPaymentLayout.view_traffic_infringement_list_motor_plate);
  }

  /**
   * Returns the six mappers of the libraries and modules this one depends on, so their layouts can
   * be resolved through them; a fresh list of new instances is built on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.app.android.view_empty_retry.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    result.add(new com.prisalin.skeleton.DataBinderMapperImpl());
    result.add(new com.prisalin.view_plate_motor.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns the resource id into a local key, reads the root view's tag and builds the binding for
   * that key. For example, with CancelInquiryPaymentLayout.fragment_add_plate the key is 5, the
   * tag must be "layout/fragment_add_plate_0", and a FragmentAddPlateBinding is returned. An
   * unknown id returns null, a missing tag throws RuntimeException, and a wrong tag throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId is not in the table, which is the case for every
    // layout owned by another module.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be this module's, so views from other
      // modules are never required to carry a tag here.
      final Object tag = view.getTag();
      if(tag == null) {
        // Reaching here means the layout belongs to this module but its root has no tag. This
        // fails loudly, because returning null would read as "not this module's layout".
        throw new RuntimeException("view must have a tag");
      }
      // Every key stored in layoutIds has a case below, so for any positive key exactly one branch
      // runs; there is no default.
      switch(localizedLayoutId) {
        // Each case has the same shape: the tag must equal "layout/<layout name>_0" by
        // String.equals, so a tag that is not a String never matches. Only then is the binding
        // built from the component and the root view.
        case  LAYOUT_BOTTOMSHEETAUTHINFORMATION: {
          if ("layout/bottom_sheet_auth_information_0".equals(tag)) {
            return new BottomSheetAuthInformationBinding(component, view);
          }
          // A tag that is present but different, even another string for the same layout, ends in
          // this exception naming the received tag instead of falling through to null.
          throw new IllegalArgumentException("The tag for bottom_sheet_auth_information is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETEDITPLATE: {
          if ("layout/bottom_sheet_edit_plate_0".equals(tag)) {
            return new BottomSheetEditPlateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_edit_plate is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETTRAFFICINFRINGEMENTLISTSELECTSORT: {
          if ("layout/bottom_sheet_traffic_infringement_list_select_sort_0".equals(tag)) {
            return new BottomSheetTrafficInfringementListSelectSortBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_traffic_infringement_list_select_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCANCELINQUIRYPAYMENT: {
          if ("layout/dialog_cancel_inquiry_payment_0".equals(tag)) {
            return new DialogCancelInquiryPaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cancel_inquiry_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDPLATE: {
          if ("layout/fragment_add_plate_0".equals(tag)) {
            return new FragmentAddPlateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_plate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIRMTRAFFICINFRINGEMENT: {
          if ("layout/fragment_confirm_traffic_infringement_0".equals(tag)) {
            return new FragmentConfirmTrafficInfringementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_confirm_traffic_infringement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINQUIRYCONFIRM: {
          if ("layout/fragment_inquiry_confirm_0".equals(tag)) {
            return new FragmentInquiryConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inquiry_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINQUIRYTYPE: {
          if ("layout/fragment_inquiry_type_0".equals(tag)) {
            return new FragmentInquiryTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inquiry_type is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINTRAFFICINFRINGEMENT: {
          if ("layout/fragment_main_traffic_infringement_0".equals(tag)) {
            return new FragmentMainTrafficInfringementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_traffic_infringement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRAFFICINFRINGEMENTDETAILS: {
          if ("layout/fragment_traffic_infringement_details_0".equals(tag)) {
            return new FragmentTrafficInfringementDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_traffic_infringement_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRAFFICINFRINGEMENTLIST: {
          if ("layout/fragment_traffic_infringement_list_0".equals(tag)) {
            return new FragmentTrafficInfringementListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_traffic_infringement_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINQUIRYTYPE: {
          if ("layout/item_inquiry_type_0".equals(tag)) {
            return new ItemInquiryTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_inquiry_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRAFFICINFRINGEMENT: {
          if ("layout/item_traffic_infringement_0".equals(tag)) {
            return new ItemTrafficInfringementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_traffic_infringement is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRAFFICINFRINGEMENTSORTTYPE: {
          if ("layout/item_traffic_infringement_sort_type_0".equals(tag)) {
            return new ItemTrafficInfringementSortTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_traffic_infringement_sort_type is invalid. Received: " + tag);
        }
        // The tag compared here uses the layout name exactly as spelled in the resource,
        // layout_card_confirm_traffic_infrigement, which also names the key and the binding class;
        // all of them must change together.
        case  LAYOUT_LAYOUTCARDCONFIRMTRAFFICINFRIGEMENT: {
          if ("layout/layout_card_confirm_traffic_infrigement_0".equals(tag)) {
            return new LayoutCardConfirmTrafficInfrigementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_card_confirm_traffic_infrigement is invalid. Received: " + tag);
        }
        case  LAYOUT_PLATETRAFFICINFRINGEMENTCHARKEYBOARDITEM: {
          if ("layout/plate_traffic_infringement_char_keyboard_item_0".equals(tag)) {
            return new PlateTrafficInfringementCharKeyboardItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for plate_traffic_infringement_char_keyboard_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONTENTSCROLLINGMAINTRAFFICINFRINGEMENT: {
          if ("layout/view_content_scrolling_main_traffic_infringement_0".equals(tag)) {
            return new ViewContentScrollingMainTrafficInfringementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_content_scrolling_main_traffic_infringement is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERPLATE: {
          if ("layout/view_holder_plate_0".equals(tag)) {
            return new ViewHolderPlateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_holder_plate is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERTRAFFICINFRINGEMENT: {
          if ("layout/view_holder_traffic_infringement_0".equals(tag)) {
            return new ViewHolderTrafficInfringementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_holder_traffic_infringement is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINFRINGEMENTEMPTYLIST: {
          if ("layout/view_infringement_empty_list_0".equals(tag)) {
            return new ViewInfringementEmptyListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_infringement_empty_list is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTRAFFICINFRINGEMENTLISTCARPLATE: {
          if ("layout/view_traffic_infringement_list_car_plate_0".equals(tag)) {
            return new ViewTrafficInfringementListCarPlateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_traffic_infringement_list_car_plate is invalid. Received: " + tag);
        }
        // This is the last case. A layout added to layoutIds without a case here would have its
        // positive key skip the switch and reach the null return.
        case  LAYOUT_VIEWTRAFFICINFRINGEMENTLISTMOTORPLATE: {
          if ("layout/view_traffic_infringement_list_motor_plate_0".equals(tag)) {
            return new ViewTrafficInfringementListMotorPlateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_traffic_infringement_list_motor_plate is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper does not hold layoutId, leaving it to another mapper.
    return null;
  }

  /**
   * None of this module's layouts is bound from several root views, so this overload never returns
   * a binding. For its own layout ids it still requires the first view to be tagged, and it
   * returns null before any lookup when the array is null or empty.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; later entries are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from tag to resource id. For example, "layout/view_holder_plate_0" gives
   * CancelInquiryPaymentLayout.view_holder_plate, and any tag not in layoutTags, including null,
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = layoutTags.get(tag);
    // Unboxing a null Integer would throw NullPointerException, hence the explicit fallback to 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for every id, since this mapper keeps no table of binding variable names.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
