/*
 * Maps the two layouts of this module to their data binding classes by resource id and by
 * root-view tag. Static tables give each resource id a local index (1 or 2) and each tag its
 * resource id. getDataBinder checks the root view's tag before building a binding, and
 * collectDependencies adds three further mappers for layouts defined elsewhere.
 */
package com.prisalin.cashin;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import ar.CashInVariableIds;

import br.BottomSheetCashInVoucherCodeBinding;
import br.FragmentCashInMainBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indexes begin at 1 because a missing SparseIntArray key reads as 0.
   */
  private static final int LAYOUT_BOTTOMSHEETCASHINVOUCHERCODE = 1;

  private static final int LAYOUT_FRAGMENTCASHINMAIN = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  private static final HashMap<String, Integer> INTERNAL_TAG_LOOKUP = new HashMap<String, Integer>(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashInVariableIds.bottom_sheet_cash_in_voucher_code, LAYOUT_BOTTOMSHEETCASHINVOUCHERCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CashInVariableIds.fragment_cash_in_main, LAYOUT_FRAGMENTCASHINMAIN);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_cash_in_voucher_code_0", CashInVariableIds.bottom_sheet_cash_in_voucher_code);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_cash_in_main_0", CashInVariableIds.fragment_cash_in_main);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list of three mappers is built on each call: the androidx base-adapter mapper and two
    // other modules' mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Ids from other modules read as 0 and lead to return null without any tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // A known index with any tag other than its own literal throws IllegalArgumentException. For
      // example, index 2 accepts only "layout/fragment_cash_in_main_0".
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETCASHINVOUCHERCODE: {
          if ("layout/bottom_sheet_cash_in_voucher_code_0".equals(tag)) {
            return new BottomSheetCashInVoucherCodeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_cash_in_voucher_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCASHINMAIN: {
          if ("layout/fragment_cash_in_main_0".equals(tag)) {
            return new FragmentCashInMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cash_in_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Empty or null input returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A known id requires a tag on views[0], but neither layout has an array case, so the result
    // is null after the check.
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
    Integer tmpVal = INTERNAL_TAG_LOOKUP.get(tag);
    // An unknown or null tag returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Always null, as no variable id names are supplied.
    return null;
  }
}
