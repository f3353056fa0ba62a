/*
 * Maps this module's eight layout resource ids and root-view tags to their data binding classes. A
 * static block fills a resource-id-to-index table (1 to 8) and a tag-to-resource-id table.
 * getDataBinder uses the first table to pick a case and the tag to confirm it before constructing
 * the binding, while getLayoutId reads the second table. Every layout here is built from a single
 * root, and collectDependencies lists five further mappers for layouts outside this module.
 */
package com.prisalin.charity;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import gr.CharityVariableIds;

import hr.BottomSheetCharityDonationBinding;
import hr.CardCharityDonationPreviewBinding;
import hr.ContentScrollingMainCharityBinding;
import hr.FragmentCharityDonationPreviewBinding;
import hr.FragmentMainCharityBinding;
import hr.ItemDonationRecommendationBinding;
import hr.ItemMainCharityBinding;
import hr.ItemMainDonationsRecommendationBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indexes start at 1 so that the 0 returned for an unregistered id never selects a case.
   */
  private static final int LAYOUT_BOTTOMSHEETCHARITYDONATION = 1;

  private static final int LAYOUT_CARDCHARITYDONATIONPREVIEW = 2;

  private static final int LAYOUT_CONTENTSCROLLINGMAINCHARITY = 3;

  private static final int LAYOUT_FRAGMENTCHARITYDONATIONPREVIEW = 4;

  private static final int LAYOUT_FRAGMENTMAINCHARITY = 5;

  private static final int LAYOUT_ITEMDONATIONRECOMMENDATION = 6;

  private static final int LAYOUT_ITEMMAINCHARITY = 7;

  private static final int LAYOUT_ITEMMAINDONATIONSRECOMMENDATION = 8;

  /**
   * Resource id to local index, sized for the eight entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  /**
   * Tag to resource id for getLayoutId. Its keys repeat the literals compared in getDataBinder, so
   * adding a layout means editing both tables and the switch.
   */
  private static final HashMap<String, Integer> INTERNAL_TAG_LOOKUP = new HashMap<String, Integer>(8);

  static {
    // The ids from CharityVariableIds act as layout ids in both tables.
    INTERNAL_LAYOUT_ID_LOOKUP.put(CharityVariableIds.bottom_sheet_charity_donation, LAYOUT_BOTTOMSHEETCHARITYDONATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CharityVariableIds.card_charity_donation_preview, LAYOUT_CARDCHARITYDONATIONPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CharityVariableIds.content_scrolling_main_charity, LAYOUT_CONTENTSCROLLINGMAINCHARITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CharityVariableIds.fragment_charity_donation_preview, LAYOUT_FRAGMENTCHARITYDONATIONPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CharityVariableIds.fragment_main_charity, LAYOUT_FRAGMENTMAINCHARITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CharityVariableIds.item_donation_recommendation, LAYOUT_ITEMDONATIONRECOMMENDATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CharityVariableIds.item_main_charity, LAYOUT_ITEMMAINCHARITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(CharityVariableIds.item_main_donations_recommendation, LAYOUT_ITEMMAINDONATIONSRECOMMENDATION);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_charity_donation_0", CharityVariableIds.bottom_sheet_charity_donation);
    INTERNAL_TAG_LOOKUP.put("layout/card_charity_donation_preview_0", CharityVariableIds.card_charity_donation_preview);
    INTERNAL_TAG_LOOKUP.put("layout/content_scrolling_main_charity_0", CharityVariableIds.content_scrolling_main_charity);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_charity_donation_preview_0", CharityVariableIds.fragment_charity_donation_preview);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_main_charity_0", CharityVariableIds.fragment_main_charity);
    INTERNAL_TAG_LOOKUP.put("layout/item_donation_recommendation_0", CharityVariableIds.item_donation_recommendation);
    INTERNAL_TAG_LOOKUP.put("layout/item_main_charity_0", CharityVariableIds.item_main_charity);
    INTERNAL_TAG_LOOKUP.put("layout/item_main_donations_recommendation_0", CharityVariableIds.item_main_donations_recommendation);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a new list of five mappers on each call: the androidx base-adapter mapper and four
    // other modules' mappers.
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
    // Example: the id of item_main_charity gives 7, and an id not registered here gives 0, which
    // leads straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known ids, and a null tag throws RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case requires its own exact tag. For example, index 5 needs
      // "layout/fragment_main_charity_0" to return FragmentMainCharityBinding. A mismatched tag,
      // including one belonging to a different layout, throws IllegalArgumentException that quotes
      // the received value.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETCHARITYDONATION: {
          if ("layout/bottom_sheet_charity_donation_0".equals(tag)) {
            return new BottomSheetCharityDonationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_charity_donation is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDCHARITYDONATIONPREVIEW: {
          if ("layout/card_charity_donation_preview_0".equals(tag)) {
            return new CardCharityDonationPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_charity_donation_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSCROLLINGMAINCHARITY: {
          if ("layout/content_scrolling_main_charity_0".equals(tag)) {
            return new ContentScrollingMainCharityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_scrolling_main_charity is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHARITYDONATIONPREVIEW: {
          if ("layout/fragment_charity_donation_preview_0".equals(tag)) {
            return new FragmentCharityDonationPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_charity_donation_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINCHARITY: {
          if ("layout/fragment_main_charity_0".equals(tag)) {
            return new FragmentMainCharityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_charity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDONATIONRECOMMENDATION: {
          if ("layout/item_donation_recommendation_0".equals(tag)) {
            return new ItemDonationRecommendationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_donation_recommendation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINCHARITY: {
          if ("layout/item_main_charity_0".equals(tag)) {
            return new ItemMainCharityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_main_charity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAINDONATIONSRECOMMENDATION: {
          if ("layout/item_main_donations_recommendation_0".equals(tag)) {
            return new ItemMainDonationsRecommendationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_main_donations_recommendation is invalid. Received: " + tag);
        }
      }
    }
    // Only unknown ids reach this point, because every listed index returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays return null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known id the first root must be tagged, but no layout here has an array case, so the
    // method ends with null.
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
    // Unknown or null tags map to 0, the same "not found" value the id table uses.
    Integer tmpVal = INTERNAL_TAG_LOOKUP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Always null: no names are given for variable ids.
    return null;
  }
}
