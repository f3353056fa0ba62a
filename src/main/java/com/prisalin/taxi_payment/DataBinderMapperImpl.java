/*
 * Builds data-binding objects for six taxi payment layouts. A resource layout id is first turned
 * into a local index from 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then
 * checked against the expected "layout/<name>_0" string, and the matching binding class is
 * constructed. INTERNAL_TAG_LOOKUP runs the other way, from tag string back to resource layout id,
 * for getLayoutId. Both static tables are filled once in the static initializer, before any method
 * can read them. A layout this mapper does not know yields null or 0.
 */
package com.prisalin.taxi_payment;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import taxipaymentlayouts.LayoutIds;

import taxipaymentbindings.CardTaxiPaymentConfirmBinding;
import taxipaymentbindings.FragmentMainTaxiPaymentBinding;
import taxipaymentbindings.FragmentTaxiPaymentConfirmBinding;
import taxipaymentbindings.ItemTaxiPaymentAmountRecommendatiosBinding;
import taxipaymentbindings.LayoutDriverDisabledBinding;
import taxipaymentbindings.ViewTaxiPaymentPlateBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not in this module".
   */
  private static final int LAYOUT_CARDTAXIPAYMENTCONFIRM = 1;

  private static final int LAYOUT_FRAGMENTMAINTAXIPAYMENT = 2;

  private static final int LAYOUT_FRAGMENTTAXIPAYMENTCONFIRM = 3;

  private static final int LAYOUT_ITEMTAXIPAYMENTAMOUNTRECOMMENDATIOS = 4;

  private static final int LAYOUT_LAYOUTDRIVERDISABLED = 5;

  private static final int LAYOUT_VIEWTAXIPAYMENTPLATE = 6;

  // Maps resource layout ids to this module's local layout indexes
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  /**
   * Keyed by the tag string a root view carries; values are resource layout ids, the reverse of
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static final HashMap<String, Integer> INTERNAL_TAG_LOOKUP = new HashMap<String, Integer>(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.card_taxi_payment_confirm, LAYOUT_CARDTAXIPAYMENTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_main_taxi_payment, LAYOUT_FRAGMENTMAINTAXIPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_taxi_payment_confirm, LAYOUT_FRAGMENTTAXIPAYMENTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_taxi_payment_amount_recommendatios, LAYOUT_ITEMTAXIPAYMENTAMOUNTRECOMMENDATIOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_driver_disabled, LAYOUT_LAYOUTDRIVERDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.view_taxi_payment_plate, LAYOUT_VIEWTAXIPAYMENTPLATE);
    INTERNAL_TAG_LOOKUP.put("layout/card_taxi_payment_confirm_0", LayoutIds.card_taxi_payment_confirm);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_main_taxi_payment_0", LayoutIds.fragment_main_taxi_payment);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_taxi_payment_confirm_0", LayoutIds.fragment_taxi_payment_confirm);
    INTERNAL_TAG_LOOKUP.put("layout/item_taxi_payment_amount_recommendatios_0", LayoutIds.item_taxi_payment_amount_recommendatios);
    INTERNAL_TAG_LOOKUP.put("layout/layout_driver_disabled_0", LayoutIds.layout_driver_disabled);
    INTERNAL_TAG_LOOKUP.put("layout/view_taxi_payment_plate_0", LayoutIds.view_taxi_payment_plate);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId from another module misses the table and gives 0, so the method returns null
    // without touching the view. Only for a known layout is view dereferenced, so a null view then
    // throws NullPointerException.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CARDTAXIPAYMENTCONFIRM: {
          // The literal is the receiver of equals, so a tag of any other type fails the comparison
          // and reaches the IllegalArgumentException rather than a ClassCastException.
          if ("layout/card_taxi_payment_confirm_0".equals(tag)) {
            return new CardTaxiPaymentConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for card_taxi_payment_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINTAXIPAYMENT: {
          if ("layout/fragment_main_taxi_payment_0".equals(tag)) {
            return new FragmentMainTaxiPaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_taxi_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTAXIPAYMENTCONFIRM: {
          if ("layout/fragment_taxi_payment_confirm_0".equals(tag)) {
            return new FragmentTaxiPaymentConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_taxi_payment_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAXIPAYMENTAMOUNTRECOMMENDATIOS: {
          if ("layout/item_taxi_payment_amount_recommendatios_0".equals(tag)) {
            return new ItemTaxiPaymentAmountRecommendatiosBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_taxi_payment_amount_recommendatios is invalid. Received: " + tag);
        }
        // Example: LayoutIds.layout_driver_disabled maps to 5 and lands here. A tag of
        // "layout/layout_driver_disabled_0" yields a LayoutDriverDisabledBinding, while
        // "layout/layout_driver_disabled_1" throws.
        case  LAYOUT_LAYOUTDRIVERDISABLED: {
          if ("layout/layout_driver_disabled_0".equals(tag)) {
            return new LayoutDriverDisabledBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_driver_disabled is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTAXIPAYMENTPLATE: {
          if ("layout/view_taxi_payment_plate_0".equals(tag)) {
            return new ViewTaxiPaymentPlateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_taxi_payment_plate is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read. For a known layout the first view
    // must still carry a tag, yet no case follows the check, so null is returned for every input.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call with one mapper per dependency module; the capacity 6 matches
    // the six entries added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.app.android.view_empty_retry.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    result.add(new com.prisalin.namakabroudbtn.DataBinderMapperImpl());
    result.add(new com.prisalin.view_plate_motor.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // An unknown or null tag makes HashMap.get return null, and the ternary maps that to 0 instead
    // of unboxing null into a NullPointerException.
    Integer tmpVal = INTERNAL_TAG_LOOKUP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Always null: this mapper supplies no names for binding ids.
    return null;
  }
}
