/*
 * Maps this module's single data-binding layout, fragment_transaction_details_mini_app, to
 * FragmentTransactionDetailsMiniAppBinding. getDataBinder turns the resource id into key 1 through
 * layoutIds, checks the root view's tag and builds the binding. getLayoutId compares the tag
 * string directly instead of using a map. Any other layout gives null or 0, and
 * collectDependencies names three further mappers.
 */
package com.prisalin.transactions_detail;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import transactionsdetaillayout.TransactionDetailsLayout;

import transactionsdetailbinding.FragmentTransactionDetailsMiniAppBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Must stay positive, since SparseIntArray.get returns 0 for ids it lacks and 0 means the layout
   * is not this module's.
   */
  private static final int LAYOUT_FRAGMENTTRANSACTIONDETAILSMINIAPP = 1;

  // Maps layout resource ids to the local keys used in getDataBinder
  private static final SparseIntArray layoutIds;
  static {
    layoutIds = new SparseIntArray(1);
    layoutIds.put(TransactionDetailsLayout.fragment_transaction_details_mini_app, LAYOUT_FRAGMENTTRANSACTIONDETAILSMINIAPP);
  }

  /**
   * Returns the library base mapper and two module mappers; each call builds new instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    return result;
  }

  /**
   * Any id other than fragment_transaction_details_mini_app maps to 0 and returns null. For that
   * layout, a missing tag throws RuntimeException and a tag other than
   * "layout/fragment_transaction_details_mini_app_0" throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTTRANSACTIONDETAILSMINIAPP: {
          if ("layout/fragment_transaction_details_mini_app_0".equals(tag)) {
            return new FragmentTransactionDetailsMiniAppBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transaction_details_mini_app is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Never returns a binding; for this module's layout it only requires the first view to carry a
   * tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The string here must match the one compared in getDataBinder. Every other tag, including null,
   * gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_transaction_details_mini_app_0".equals(tag)) {
      return TransactionDetailsLayout.fragment_transaction_details_mini_app;
    }
    return 0;
  }

  /**
   * Returns null for every id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
