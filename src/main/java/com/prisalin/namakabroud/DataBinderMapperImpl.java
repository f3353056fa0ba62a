/*
 * Builds Android data binding objects for this module's layouts and maps between layout resource
 * ids and root-view tags. The static sparse array translates each layout id into a local index
 * from 1 to 22. getDataBinder uses that index to pick a case, checks the view's tag against the
 * expected "layout/<name>_0" string, and builds that layout's binding class. getLayoutId runs the
 * other way, from tag to layout id, and collectDependencies returns the mappers of the other
 * modules this one relies on. The table is filled once when the class loads and is only read after
 * that, so all three lookups depend on its numbering staying in step with their switch cases.
 */
package com.prisalin.namakabroud;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.BottomSheetDialogFragmentNamakAbroudBinding;
import databinding.BottomSheetNamakAbroudSledgeBinding;
import databinding.BottomSheetNamakAbroudUserInfoBinding;
import databinding.CardPreviewSledgeBinding;
import databinding.ContentScrollingBinding;
import databinding.FragmentMainNamakAbroudBinding;
import databinding.FragmentNamakAbroudPreviewSledgeBinding;
import databinding.FragmentNamakAbroudTelecabinBinding;
import databinding.FragmentPreviewTelecabinBinding;
import databinding.FragmentSledgeBinding;
import databinding.FragmentTicketActivitiesBinding;
import databinding.ItemBottomContinuePaymentBinding;
import databinding.ItemBottomSheetTelecabinBinding;
import databinding.ItemMainButtonsBinding;
import databinding.ItemMainParkingTicketsBinding;
import databinding.ItemMainTelecabinTicketsBinding;
import databinding.ItemMainUnSupportedTicketsBinding;
import databinding.ItemSledgePreviewVatDetailsBinding;
import databinding.ItemSortmehBinding;
import databinding.ItemTelecabinPreviewVatDetailsBinding;
import databinding.ItemTicketLoadingBinding;
import databinding.LayoutBottomSortmehContinuePaymentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are local case numbers. SparseIntArray.get returns 0
   * for a missing key, so 0 means the layout is not handled here. For that reason the numbering
   * must start at 1, and each value must equal a case label in getDataBinder.
   */
  private static final SparseIntArray layoutIds;

  static {
    // The initial capacity of 22 matches the number of put calls, but it is only a sizing hint. To
    // add a layout, add a put here, a matching case in getDataBinder, and a tag case in
    // getLayoutId, or the lookups will disagree.
    layoutIds = new SparseIntArray(22);
    layoutIds.put(R.layout.bottom_sheet_dialog_fragment_namak_abroud, 1);
    layoutIds.put(R.layout.bottom_sheet_namak_abroud_sledge, 2);
    layoutIds.put(R.layout.bottom_sheet_namak_abroud_user_info, 3);
    layoutIds.put(R.layout.card_preview_sledge, 4);
    layoutIds.put(R.layout.content_scrolling, 5);
    layoutIds.put(R.layout.fragment_main_namak_abroud, 6);
    layoutIds.put(R.layout.fragment_namak_abroud_preview_sledge, 7);
    layoutIds.put(R.layout.fragment_namak_abroud_telecabin, 8);
    layoutIds.put(R.layout.fragment_preview_telecabin, 9);
    layoutIds.put(R.layout.fragment_sledge, 10);
    layoutIds.put(R.layout.fragment_ticket_activities, 11);
    layoutIds.put(R.layout.item_bottom_continue_payment, 12);
    layoutIds.put(R.layout.item_bottom_sheet_telecabin, 13);
    layoutIds.put(R.layout.item_main_buttons, 14);
    layoutIds.put(R.layout.item_main_parking_tickets, 15);
    layoutIds.put(R.layout.item_main_telecabin_tickets, 16);
    layoutIds.put(R.layout.item_main_un_supported_tickets, 17);
    layoutIds.put(R.layout.item_sledge_preview_vat_details, 18);
    layoutIds.put(R.layout.item_sortmeh, 19);
    layoutIds.put(R.layout.item_telecabin_preview_vat_details, 20);
    layoutIds.put(R.layout.item_ticket_loading, 21);
    layoutIds.put(R.layout.layout_bottom_sortmeh_continue_payment, 22);
  }

  /**
   * Returns a new list of new mapper instances on each call, one per module whose bindings this
   * module relies on. The capacity of 5 matches the five add calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // The base adapters mapper comes from the data binding library itself, not from the app's own
    // modules.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    result.add(new com.prisalin.namakabroudbtn.DataBinderMapperImpl());
    result.add(new com.prisalin.skeleton.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a single root view into its binding, but only for layouts in the table. Example: the id
   * for card_preview_sledge maps to 4, and a view tagged "layout/card_preview_sledge_0" yields a
   * CardPreviewSledgeBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an unknown layout id this gives 0, which skips the whole block and reaches the final
    // return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be local, so views from other modules
      // are never checked here.
      final Object tag = view.getTag();
      // A tagless view cannot be matched to any layout, so this fails at once with a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no default because every value in the table is one of these 22 labels. In
      // each case, equals is called on the string literal, so a tag of any object type is safely
      // compared, and a tag that is not equal throws an IllegalArgumentException naming both the
      // layout and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          // Only the "_0" form of this layout's tag is accepted. Any other tag on a view inflated
          // for this layout id throws below.
          if("layout/bottom_sheet_dialog_fragment_namak_abroud_0".equals(tag)) {
            return new BottomSheetDialogFragmentNamakAbroudBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_fragment_namak_abroud is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/bottom_sheet_namak_abroud_sledge_0".equals(tag)) {
            return new BottomSheetNamakAbroudSledgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_namak_abroud_sledge is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/bottom_sheet_namak_abroud_user_info_0".equals(tag)) {
            return new BottomSheetNamakAbroudUserInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_namak_abroud_user_info is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/card_preview_sledge_0".equals(tag)) {
            return new CardPreviewSledgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for card_preview_sledge is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/content_scrolling_0".equals(tag)) {
            return new ContentScrollingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for content_scrolling is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_main_namak_abroud_0".equals(tag)) {
            return new FragmentMainNamakAbroudBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_namak_abroud is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_namak_abroud_preview_sledge_0".equals(tag)) {
            return new FragmentNamakAbroudPreviewSledgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_namak_abroud_preview_sledge is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_namak_abroud_telecabin_0".equals(tag)) {
            return new FragmentNamakAbroudTelecabinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_namak_abroud_telecabin is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_preview_telecabin_0".equals(tag)) {
            return new FragmentPreviewTelecabinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_telecabin is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fragment_sledge_0".equals(tag)) {
            return new FragmentSledgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sledge is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fragment_ticket_activities_0".equals(tag)) {
            return new FragmentTicketActivitiesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ticket_activities is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/item_bottom_continue_payment_0".equals(tag)) {
            return new ItemBottomContinuePaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_continue_payment is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/item_bottom_sheet_telecabin_0".equals(tag)) {
            return new ItemBottomSheetTelecabinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_sheet_telecabin is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/item_main_buttons_0".equals(tag)) {
            return new ItemMainButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_buttons is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/item_main_parking_tickets_0".equals(tag)) {
            return new ItemMainParkingTicketsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_parking_tickets is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/item_main_telecabin_tickets_0".equals(tag)) {
            return new ItemMainTelecabinTicketsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_telecabin_tickets is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/item_main_un_supported_tickets_0".equals(tag)) {
            return new ItemMainUnSupportedTicketsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main_un_supported_tickets is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/item_sledge_preview_vat_details_0".equals(tag)) {
            return new ItemSledgePreviewVatDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sledge_preview_vat_details is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/item_sortmeh_0".equals(tag)) {
            return new ItemSortmehBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sortmeh is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/item_telecabin_preview_vat_details_0".equals(tag)) {
            return new ItemTelecabinPreviewVatDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_telecabin_preview_vat_details is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/item_ticket_loading_0".equals(tag)) {
            return new ItemTicketLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ticket_loading is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/layout_bottom_sortmeh_continue_payment_0".equals(tag)) {
            return new LayoutBottomSortmehContinuePaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom_sortmeh_continue_payment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in this module's table, so the caller can try another
    // mapper.
    return null;
  }

  /**
   * The multi-view form never builds a binding. It returns null, or throws when the first view of
   * a local layout has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table lookup, which avoids reading views[0]
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only views[0] is checked. The other views in the array are not inspected.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returns null even when the layout is local and the tag is present, because there is no case
    // here that constructs a binding.
    return null;
  }

  /**
   * The reverse of getDataBinder: maps a root-view tag back to its layout resource id. Example:
   * "layout/item_sortmeh_0" gives R.layout.item_sortmeh, which layoutIds maps to 19.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, meaning the layout is not in this module.
    if(tag == null) {
      return 0;
    }
    // A switch on a String compares with equals, so these literals must match the ones in
    // getDataBinder exactly. If one string differs, a tag found here would be rejected there, or
    // the reverse.
    switch(tag) {
      case "layout/bottom_sheet_dialog_fragment_namak_abroud_0": return R.layout.bottom_sheet_dialog_fragment_namak_abroud;
      case "layout/bottom_sheet_namak_abroud_sledge_0": return R.layout.bottom_sheet_namak_abroud_sledge;
      case "layout/bottom_sheet_namak_abroud_user_info_0": return R.layout.bottom_sheet_namak_abroud_user_info;
      case "layout/card_preview_sledge_0": return R.layout.card_preview_sledge;
      case "layout/content_scrolling_0": return R.layout.content_scrolling;
      case "layout/fragment_main_namak_abroud_0": return R.layout.fragment_main_namak_abroud;
      case "layout/fragment_namak_abroud_preview_sledge_0": return R.layout.fragment_namak_abroud_preview_sledge;
      case "layout/fragment_namak_abroud_telecabin_0": return R.layout.fragment_namak_abroud_telecabin;
      case "layout/fragment_preview_telecabin_0": return R.layout.fragment_preview_telecabin;
      case "layout/fragment_sledge_0": return R.layout.fragment_sledge;
      case "layout/fragment_ticket_activities_0": return R.layout.fragment_ticket_activities;
      case "layout/item_bottom_continue_payment_0": return R.layout.item_bottom_continue_payment;
      case "layout/item_bottom_sheet_telecabin_0": return R.layout.item_bottom_sheet_telecabin;
      case "layout/item_main_buttons_0": return R.layout.item_main_buttons;
      case "layout/item_main_parking_tickets_0": return R.layout.item_main_parking_tickets;
      case "layout/item_main_telecabin_tickets_0": return R.layout.item_main_telecabin_tickets;
      case "layout/item_main_un_supported_tickets_0": return R.layout.item_main_un_supported_tickets;
      case "layout/item_sledge_preview_vat_details_0": return R.layout.item_sledge_preview_vat_details;
      case "layout/item_sortmeh_0": return R.layout.item_sortmeh;
      case "layout/item_telecabin_preview_vat_details_0": return R.layout.item_telecabin_preview_vat_details;
      case "layout/item_ticket_loading_0": return R.layout.item_ticket_loading;
      case "layout/layout_bottom_sortmeh_continue_payment_0": return R.layout.layout_bottom_sortmeh_continue_payment;
      // Any other tag, including another module's tag or a variant suffix other than "_0", gives
      // 0.
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Binding ids are not named by this mapper; null lets another mapper name them.
    return null;
  }
}
