/*
 * Maps this module's nine layout resource ids and root-view tags to their data binding classes for
 * the androidx data binding framework. A static block fills two tables once. The first maps a
 * resource id to a local index from 1 to 9, and the second maps a tag string back to a resource
 * id. getDataBinder turns a resource id into a local index, checks the root view's tag and builds
 * the matching binding, while getLayoutId answers the reverse question from a tag.
 * collectDependencies lists the other mappers that cover layouts outside this module, and a null
 * result means an id is not handled here.
 */
package com.prisalin.carDebtInfo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wo.CarDebtInfoVariableIds;

import zo.BottomSheetDeletePlateCarDebtInfoBinding;
import zo.BottomSheetLicenseBarcodeCarDebtInfoBinding;
import zo.BottomSheetLicensePlateCarDebtInfoBinding;
import zo.FragmentMainCarDebtInfoBinding;
import zo.ItemMainCarDebtInfoBinding;
import zo.PlateCharKeyboardItemBinding;
import zo.ViewCarSmallPlateBinding;
import zo.ViewIncludeScrollingMainCarDebtInfoBinding;
import zo.ViewPlateItemCarDebtInfoBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * stand for "not one of these layouts". The indexes need only be distinct and must match the
   * switch cases in getDataBinder.
   */
  private static final int LAYOUT_BOTTOMSHEETDELETEPLATECARDEBTINFO = 1;

  private static final int LAYOUT_BOTTOMSHEETLICENSEBARCODECARDEBTINFO = 2;

  private static final int LAYOUT_BOTTOMSHEETLICENSEPLATECARDEBTINFO = 3;

  private static final int LAYOUT_FRAGMENTMAINCARDEBTINFO = 4;

  private static final int LAYOUT_ITEMMAINCARDEBTINFO = 5;

  private static final int LAYOUT_PLATECHARKEYBOARDITEM = 6;

  private static final int LAYOUT_VIEWCARSMALLPLATE = 7;

  private static final int LAYOUT_VIEWINCLUDESCROLLINGMAINCARDEBTINFO = 8;

  private static final int LAYOUT_VIEWPLATEITEMCARDEBTINFO = 9;

  /**
   * Resource id to local index, sized for the nine entries the static block adds.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  /**
   * Tag string to resource id, used by getLayoutId. Each key has the form "layout/<name>_0", the
   * same literals getDataBinder compares against, so a new layout must be added to both tables and
   * to the switch.
   */
  private static final HashMap<String, Integer> INTERNAL_TAG_LOOKUP = new HashMap<String, Integer>(9);

  static {
    // The ids taken from CarDebtInfoVariableIds serve as layout ids here. A layout left out of
    // this table makes getDataBinder return null for it even when its tag is correct.
    INTERNAL_LAYOUT_ID_LOOKUP.put(CarDebtInfoVariableIds.bottom_sheet_delete_plate_car_debt_info, LAYOUT_BOTTOMSHEETDELETEPLATECARDEBTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CarDebtInfoVariableIds.bottom_sheet_license_barcode_car_debt_info, LAYOUT_BOTTOMSHEETLICENSEBARCODECARDEBTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CarDebtInfoVariableIds.bottom_sheet_license_plate_car_debt_info, LAYOUT_BOTTOMSHEETLICENSEPLATECARDEBTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CarDebtInfoVariableIds.fragment_main_car_debt_info, LAYOUT_FRAGMENTMAINCARDEBTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CarDebtInfoVariableIds.item_main_car_debt_info, LAYOUT_ITEMMAINCARDEBTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CarDebtInfoVariableIds.plate_char_keyboard_item, LAYOUT_PLATECHARKEYBOARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CarDebtInfoVariableIds.view_car_small_plate, LAYOUT_VIEWCARSMALLPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CarDebtInfoVariableIds.view_include_scrolling_main_car_debt_info, LAYOUT_VIEWINCLUDESCROLLINGMAINCARDEBTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CarDebtInfoVariableIds.view_plate_item_car_debt_info, LAYOUT_VIEWPLATEITEMCARDEBTINFO);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_delete_plate_car_debt_info_0", CarDebtInfoVariableIds.bottom_sheet_delete_plate_car_debt_info);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_license_barcode_car_debt_info_0", CarDebtInfoVariableIds.bottom_sheet_license_barcode_car_debt_info);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_license_plate_car_debt_info_0", CarDebtInfoVariableIds.bottom_sheet_license_plate_car_debt_info);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_main_car_debt_info_0", CarDebtInfoVariableIds.fragment_main_car_debt_info);
    INTERNAL_TAG_LOOKUP.put("layout/item_main_car_debt_info_0", CarDebtInfoVariableIds.item_main_car_debt_info);
    INTERNAL_TAG_LOOKUP.put("layout/plate_char_keyboard_item_0", CarDebtInfoVariableIds.plate_char_keyboard_item);
    INTERNAL_TAG_LOOKUP.put("layout/view_car_small_plate_0", CarDebtInfoVariableIds.view_car_small_plate);
    INTERNAL_TAG_LOOKUP.put("layout/view_include_scrolling_main_car_debt_info_0", CarDebtInfoVariableIds.view_include_scrolling_main_car_debt_info);
    INTERNAL_TAG_LOOKUP.put("layout/view_plate_item_car_debt_info_0", CarDebtInfoVariableIds.view_plate_item_car_debt_info);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list of four mappers on each call: the androidx base-adapter mapper plus the
    // mappers of three other modules. The capacity of 4 matches the number of adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    result.add(new com.prisalin.view_plate_motor.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: a layoutId equal to CarDebtInfoVariableIds.view_car_small_plate yields 7, while an
    // id from another module is absent and yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Ids that are not in the table skip straight to return null without reading the view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout the root must carry its layout tag, and a missing tag throws before any
      // binding is built.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own tag literal. For example, index 7 with tag
      // "layout/view_car_small_plate_0" builds ViewCarSmallPlateBinding, but any other tag throws
      // IllegalArgumentException naming what was received, even another layout's valid tag.
      // Because the literal is on the left of equals, a tag that is not a String fails the match
      // rather than causing an error.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETDELETEPLATECARDEBTINFO: {
          if ("layout/bottom_sheet_delete_plate_car_debt_info_0".equals(tag)) {
            return new BottomSheetDeletePlateCarDebtInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_delete_plate_car_debt_info is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETLICENSEBARCODECARDEBTINFO: {
          if ("layout/bottom_sheet_license_barcode_car_debt_info_0".equals(tag)) {
            return new BottomSheetLicenseBarcodeCarDebtInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_license_barcode_car_debt_info is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETLICENSEPLATECARDEBTINFO: {
          if ("layout/bottom_sheet_license_plate_car_debt_info_0".equals(tag)) {
            return new BottomSheetLicensePlateCarDebtInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_license_plate_car_debt_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINCARDEBTINFO: {
          if ("layout/fragment_main_car_debt_info_0".equals(tag)) {
            return new FragmentMainCarDebtInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_car_debt_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINCARDEBTINFO: {
          if ("layout/item_main_car_debt_info_0".equals(tag)) {
            return new ItemMainCarDebtInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_main_car_debt_info is invalid. Received: " + tag);
        }
        case  LAYOUT_PLATECHARKEYBOARDITEM: {
          if ("layout/plate_char_keyboard_item_0".equals(tag)) {
            return new PlateCharKeyboardItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for plate_char_keyboard_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCARSMALLPLATE: {
          if ("layout/view_car_small_plate_0".equals(tag)) {
            return new ViewCarSmallPlateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_car_small_plate is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINCLUDESCROLLINGMAINCARDEBTINFO: {
          if ("layout/view_include_scrolling_main_car_debt_info_0".equals(tag)) {
            return new ViewIncludeScrollingMainCarDebtInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_include_scrolling_main_car_debt_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPLATEITEMCARDEBTINFO: {
          if ("layout/view_plate_item_car_debt_info_0".equals(tag)) {
            return new ViewPlateItemCarDebtInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_plate_item_car_debt_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown ids, since every index in the table has a case that either returns
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A known id still requires a tag on the first root, but this method has no case for any
    // layout, so it returns null after that check.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A tag that is not in the table, null included, gives 0, the same "not found" value the
    // SparseIntArray gives.
    Integer tmpVal = INTERNAL_TAG_LOOKUP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Always null: this mapper supplies no names for variable ids.
    return null;
  }
}
