/*
 * Connects the social payment module's seven layouts to their generated binding classes for
 * Android data binding. The static block builds a table from layout id to index and a table from
 * tag to layout id. getDataBinder uses the first, validates the root view's tag and constructs the
 * binding, while getLayoutId uses the second. Layout ids it does not own give null or 0, leaving
 * them to other mappers, such as the four returned by collectDependencies, which include the
 * skeleton module's mapper.
 */
package com.prisalin.socialpayment;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import socialpaymentlayout.SocialPaymentLayoutIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import socialpaymentbinding.BottomSheetSocialPaymentChangeUserInfoBinding;
import socialpaymentbinding.DialogSocialPaymentEditLinkBinding;
import socialpaymentbinding.FragmentGatewaySocialPaymentBinding;
import socialpaymentbinding.FragmentSettingSocialPaymentBinding;
import socialpaymentbinding.FragmentUnavailableGatewaySocialPaymentBinding;
import socialpaymentbinding.ViewGatewaySocialPaymentBinding;
import socialpaymentbinding.ViewSocialPaymentGatewayBottomUserInfoBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indexes run from 1 to 7. 0 is left free because SparseIntArray.get returns 0 for an
   * unregistered id, which getDataBinder reads as not belonging to this module.
   */
  private static final int LAYOUT_BOTTOMSHEETSOCIALPAYMENTCHANGEUSERINFO = 1;

  private static final int LAYOUT_DIALOGSOCIALPAYMENTEDITLINK = 2;

  private static final int LAYOUT_FRAGMENTGATEWAYSOCIALPAYMENT = 3;

  private static final int LAYOUT_FRAGMENTSETTINGSOCIALPAYMENT = 4;

  private static final int LAYOUT_FRAGMENTUNAVAILABLEGATEWAYSOCIALPAYMENT = 5;

  private static final int LAYOUT_VIEWGATEWAYSOCIALPAYMENT = 6;

  private static final int LAYOUT_VIEWSOCIALPAYMENTGATEWAYBOTTOMUSERINFO = 7;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  /**
   * Each key must match, character for character, the tag string its case in getDataBinder
   * compares against, or getLayoutId and getDataBinder will disagree about a layout.
   */
  private static final HashMap<String, Integer> INTERNAL_TAG_LOOKUP = new HashMap<String, Integer>(7);

  static {
    // The order of the puts does not matter, but each id must map to a distinct index so the
    // switch picks one binding per layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(SocialPaymentLayoutIds.BOTTOM_SHEET_SOCIAL_PAYMENT_CHANGE_USER_INFO, LAYOUT_BOTTOMSHEETSOCIALPAYMENTCHANGEUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SocialPaymentLayoutIds.DIALOG_SOCIAL_PAYMENT_EDIT_LINK, LAYOUT_DIALOGSOCIALPAYMENTEDITLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SocialPaymentLayoutIds.FRAGMENT_GATEWAY_SOCIAL_PAYMENT, LAYOUT_FRAGMENTGATEWAYSOCIALPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SocialPaymentLayoutIds.FRAGMENT_SETTING_SOCIAL_PAYMENT, LAYOUT_FRAGMENTSETTINGSOCIALPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SocialPaymentLayoutIds.FRAGMENT_UNAVAILABLE_GATEWAY_SOCIAL_PAYMENT, LAYOUT_FRAGMENTUNAVAILABLEGATEWAYSOCIALPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SocialPaymentLayoutIds.VIEW_GATEWAY_SOCIAL_PAYMENT, LAYOUT_VIEWGATEWAYSOCIALPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(SocialPaymentLayoutIds.VIEW_SOCIAL_PAYMENT_GATEWAY_BOTTOM_USER_INFO, LAYOUT_VIEWSOCIALPAYMENTGATEWAYBOTTOMUSERINFO);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_social_payment_change_user_info_0", SocialPaymentLayoutIds.BOTTOM_SHEET_SOCIAL_PAYMENT_CHANGE_USER_INFO);
    INTERNAL_TAG_LOOKUP.put("layout/dialog_social_payment_edit_link_0", SocialPaymentLayoutIds.DIALOG_SOCIAL_PAYMENT_EDIT_LINK);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_gateway_social_payment_0", SocialPaymentLayoutIds.FRAGMENT_GATEWAY_SOCIAL_PAYMENT);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_setting_social_payment_0", SocialPaymentLayoutIds.FRAGMENT_SETTING_SOCIAL_PAYMENT);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_unavailable_gateway_social_payment_0", SocialPaymentLayoutIds.FRAGMENT_UNAVAILABLE_GATEWAY_SOCIAL_PAYMENT);
    INTERNAL_TAG_LOOKUP.put("layout/view_gateway_social_payment_0", SocialPaymentLayoutIds.VIEW_GATEWAY_SOCIAL_PAYMENT);
    INTERNAL_TAG_LOOKUP.put("layout/view_social_payment_gateway_bottom_user_info_0", SocialPaymentLayoutIds.VIEW_SOCIAL_PAYMENT_GATEWAY_BOTTOM_USER_INFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Gives 0 for any id outside the seven registered above.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown for a null tag only after the id has matched, so an untagged view of another
        // module's layout passes through to return null.
        throw new RuntimeException("view must have a tag");
      }
      // For example, VIEW_GATEWAY_SOCIAL_PAYMENT maps to index 6. If the view's tag is
      // layout/view_gateway_social_payment_0, the case returns a ViewGatewaySocialPaymentBinding;
      // any other tag throws IllegalArgumentException with the received value in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETSOCIALPAYMENTCHANGEUSERINFO: {
          // Calling equals on the literal means a non-String tag simply fails the match and
          // reaches the throw.
          if ("layout/bottom_sheet_social_payment_change_user_info_0".equals(tag)) {
            return new BottomSheetSocialPaymentChangeUserInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_social_payment_change_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSOCIALPAYMENTEDITLINK: {
          if ("layout/dialog_social_payment_edit_link_0".equals(tag)) {
            return new DialogSocialPaymentEditLinkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_social_payment_edit_link is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGATEWAYSOCIALPAYMENT: {
          if ("layout/fragment_gateway_social_payment_0".equals(tag)) {
            return new FragmentGatewaySocialPaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gateway_social_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSOCIALPAYMENT: {
          if ("layout/fragment_setting_social_payment_0".equals(tag)) {
            return new FragmentSettingSocialPaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_social_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUNAVAILABLEGATEWAYSOCIALPAYMENT: {
          if ("layout/fragment_unavailable_gateway_social_payment_0".equals(tag)) {
            return new FragmentUnavailableGatewaySocialPaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_unavailable_gateway_social_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGATEWAYSOCIALPAYMENT: {
          if ("layout/view_gateway_social_payment_0".equals(tag)) {
            return new ViewGatewaySocialPaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_gateway_social_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSOCIALPAYMENTGATEWAYBOTTOMUSERINFO: {
          if ("layout/view_social_payment_gateway_bottom_user_info_0".equals(tag)) {
            return new ViewSocialPaymentGatewayBottomUserInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_social_payment_gateway_bottom_user_info is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when the index is 0, since every case above returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards views[0] below: a null or empty array returns null before the lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is validated, and only for null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case exists for any layout, so after the tag check a registered id still returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Makes one new instance per dependency in a fresh list, whose capacity of 4 matches the
    // entries added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    result.add(new com.prisalin.skeleton.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is treated like an unknown tag and yields 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = INTERNAL_TAG_LOOKUP.get(tag);
    // For example, layout/dialog_social_payment_edit_link_0 returns the
    // DIALOG_SOCIAL_PAYMENT_EDIT_LINK id, and any tag not put in the static block returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Null lets the other mappers resolve the id.
    return null;
  }
}
