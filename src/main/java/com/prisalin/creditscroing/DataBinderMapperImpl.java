/*
 * Maps the credit-scoring module's 21 layout resources to their binding classes and back, and
 * lists the binder mappers it depends on. getDataBinder turns a resource id into a local constant
 * through layoutIdMap, switches on that constant, checks that the view's tag is exactly the
 * expected string, and constructs the matching binding. getLayoutId uses layoutTagMap to go from a
 * tag string to the resource id. Both maps are static, filled once in static initializers and only
 * read afterwards. Adding a layout means keeping a constant, both map entries and a switch case in
 * step.
 */
package com.prisalin.creditscroing;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fs.PlateDetailsResult;

import gs.DialogCreditScoringCallSupportBinding;
import gs.ItemCreditScoringAmountOnBoardingBinding;
import gs.ItemCreditScoringBinding;
import gs.ItemCreditScoringNoticeMessageBinding;
import gs.ItemCreditScoringOnboardingStepsBinding;
import gs.LayoutCreditScoringErrorProviderBinding;
import gs.LayoutCreditScoringResultPersonalInformationBinding;
import gs.LayoutScoringPreviewBinding;
import gs.LayoutScoringReceiptBinding;
import gs.WatermarkAdapter;
import gs.DialogCreditScoringOtpErrorBinding;
import gs.DialogCreditScoringStopProcessBinding;
import gs.DialogCreditScoringWarningBinding;
import gs.FragmentCreditScoreScoreBinding;
import gs.FragmentCreditScoringOnBoardingBinding;
import gs.FragmentCreditScoringPersonalInfoBinding;
import gs.FragmentCreditScoringResultBinding;
import gs.FragmentCreditScoringTitlesBinding;
import gs.FragmentMainCreditScoringBinding;
import gs.FragmentOtpCreditScoringBinding;
import gs.TransactionInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, since every method reads only the two static maps, so any number of
 * instances behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants run from 1 to 21 with no gaps and never 0, because SparseIntArray.get returns
   * 0 for an absent key and getDataBinder treats 0 as a layout this mapper does not own.
   */
  private static final int LAYOUT_CREDITRESULTERROR = 1;

  private static final int LAYOUT_DIALOGCREDITSCORINGCALLSUPPORT = 2;

  private static final int LAYOUT_DIALOGCREDITSCORINGCONFIRMNATIONALCODE = 3;

  private static final int LAYOUT_DIALOGCREDITSCORINGOTPERROR = 4;

  private static final int LAYOUT_DIALOGCREDITSCORINGSTOPPROCESS = 5;

  private static final int LAYOUT_DIALOGCREDITSCORINGWARNING = 6;

  private static final int LAYOUT_FRAGMENTCREDITSCORESCORE = 7;

  private static final int LAYOUT_FRAGMENTCREDITSCORINGONBOARDING = 8;

  private static final int LAYOUT_FRAGMENTCREDITSCORINGPERSONALINFO = 9;

  private static final int LAYOUT_FRAGMENTCREDITSCORINGRESULT = 10;

  private static final int LAYOUT_FRAGMENTCREDITSCORINGTITLES = 11;

  private static final int LAYOUT_FRAGMENTMAINCREDITSCORING = 12;

  private static final int LAYOUT_FRAGMENTOTPCREDITSCORING = 13;

  private static final int LAYOUT_ITEMCREDITSCORING = 14;

  private static final int LAYOUT_ITEMCREDITSCORINGAMOUNTONBOARDING = 15;

  private static final int LAYOUT_ITEMCREDITSCORINGNOTICEMESSAGE = 16;

  private static final int LAYOUT_ITEMCREDITSCORINGONBOARDINGSTEPS = 17;

  private static final int LAYOUT_LAYOUTCREDITSCORINGERRORPROVIDER = 18;

  private static final int LAYOUT_LAYOUTCREDITSCORINGRESULTPERSONALINFORMATION = 19;

  private static final int LAYOUT_LAYOUTSCORINGPREVIEW = 20;

  /**
   * Highest constant; it equals the entry count of both maps and the capacity passed to each.
   */
  private static final int LAYOUT_LAYOUTSCORINGRECEIPT = 21;

  /**
   * Keyed by resource ids from PlateDetailsResult and valued by the local constants, and sized for
   * the 21 entries put below.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(21);

  static {
    // A resource id put here without a matching switch case would give a nonzero constant, fall
    // out of the switch and return null instead of throwing.
    layoutIdMap.put(PlateDetailsResult.credit_result_error, LAYOUT_CREDITRESULTERROR);
    layoutIdMap.put(PlateDetailsResult.dialog_credit_scoring_call_support, LAYOUT_DIALOGCREDITSCORINGCALLSUPPORT);
    layoutIdMap.put(PlateDetailsResult.dialog_credit_scoring_confirm_national_code, LAYOUT_DIALOGCREDITSCORINGCONFIRMNATIONALCODE);
    layoutIdMap.put(PlateDetailsResult.dialog_credit_scoring_otp_error, LAYOUT_DIALOGCREDITSCORINGOTPERROR);
    layoutIdMap.put(PlateDetailsResult.dialog_credit_scoring_stop_process, LAYOUT_DIALOGCREDITSCORINGSTOPPROCESS);
    layoutIdMap.put(PlateDetailsResult.dialog_credit_scoring_warning, LAYOUT_DIALOGCREDITSCORINGWARNING);
    layoutIdMap.put(PlateDetailsResult.fragment_credit_score_score, LAYOUT_FRAGMENTCREDITSCORESCORE);
    layoutIdMap.put(PlateDetailsResult.fragment_credit_scoring_on_boarding, LAYOUT_FRAGMENTCREDITSCORINGONBOARDING);
    layoutIdMap.put(PlateDetailsResult.fragment_credit_scoring_personal_info, LAYOUT_FRAGMENTCREDITSCORINGPERSONALINFO);
    layoutIdMap.put(PlateDetailsResult.fragment_credit_scoring_result, LAYOUT_FRAGMENTCREDITSCORINGRESULT);
    layoutIdMap.put(PlateDetailsResult.fragment_credit_scoring_titles, LAYOUT_FRAGMENTCREDITSCORINGTITLES);
    layoutIdMap.put(PlateDetailsResult.fragment_main_credit_scoring, LAYOUT_FRAGMENTMAINCREDITSCORING);
    layoutIdMap.put(PlateDetailsResult.fragment_otp_credit_scoring, LAYOUT_FRAGMENTOTPCREDITSCORING);
    layoutIdMap.put(PlateDetailsResult.item_credit_scoring, LAYOUT_ITEMCREDITSCORING);
    layoutIdMap.put(PlateDetailsResult.item_credit_scoring_amount_on_boarding, LAYOUT_ITEMCREDITSCORINGAMOUNTONBOARDING);
    layoutIdMap.put(PlateDetailsResult.item_credit_scoring_notice_message, LAYOUT_ITEMCREDITSCORINGNOTICEMESSAGE);
    layoutIdMap.put(PlateDetailsResult.item_credit_scoring_onboarding_steps, LAYOUT_ITEMCREDITSCORINGONBOARDINGSTEPS);
    layoutIdMap.put(PlateDetailsResult.layout_credit_scoring_error_provider, LAYOUT_LAYOUTCREDITSCORINGERRORPROVIDER);
    layoutIdMap.put(PlateDetailsResult.layout_credit_scoring_result_personal_information, LAYOUT_LAYOUTCREDITSCORINGRESULTPERSONALINFORMATION);
    layoutIdMap.put(PlateDetailsResult.layout_scoring_preview, LAYOUT_LAYOUTSCORINGPREVIEW);
    layoutIdMap.put(PlateDetailsResult.layout_scoring_receipt, LAYOUT_LAYOUTSCORINGRECEIPT);
  }

  /**
   * Reverse lookup from tag string to resource id, read only by getLayoutId. Each key is the
   * layout name with a layout/ prefix and a _0 suffix, the same strings getDataBinder compares
   * against.
   */
  private static final HashMap<String, Integer> layoutTagMap = new HashMap<String, Integer>(21);

  static {
    // Keep these entries consistent with layoutIdMap: a tag listed here but missing there resolves
    // to an id in getLayoutId yet produces no binding from getDataBinder.
    layoutTagMap.put("layout/credit_result_error_0", PlateDetailsResult.credit_result_error);
    layoutTagMap.put("layout/dialog_credit_scoring_call_support_0", PlateDetailsResult.dialog_credit_scoring_call_support);
    layoutTagMap.put("layout/dialog_credit_scoring_confirm_national_code_0", PlateDetailsResult.dialog_credit_scoring_confirm_national_code);
    layoutTagMap.put("layout/dialog_credit_scoring_otp_error_0", PlateDetailsResult.dialog_credit_scoring_otp_error);
    layoutTagMap.put("layout/dialog_credit_scoring_stop_process_0", PlateDetailsResult.dialog_credit_scoring_stop_process);
    layoutTagMap.put("layout/dialog_credit_scoring_warning_0", PlateDetailsResult.dialog_credit_scoring_warning);
    layoutTagMap.put("layout/fragment_credit_score_score_0", PlateDetailsResult.fragment_credit_score_score);
    layoutTagMap.put("layout/fragment_credit_scoring_on_boarding_0", PlateDetailsResult.fragment_credit_scoring_on_boarding);
    layoutTagMap.put("layout/fragment_credit_scoring_personal_info_0", PlateDetailsResult.fragment_credit_scoring_personal_info);
    layoutTagMap.put("layout/fragment_credit_scoring_result_0", PlateDetailsResult.fragment_credit_scoring_result);
    layoutTagMap.put("layout/fragment_credit_scoring_titles_0", PlateDetailsResult.fragment_credit_scoring_titles);
    layoutTagMap.put("layout/fragment_main_credit_scoring_0", PlateDetailsResult.fragment_main_credit_scoring);
    layoutTagMap.put("layout/fragment_otp_credit_scoring_0", PlateDetailsResult.fragment_otp_credit_scoring);
    layoutTagMap.put("layout/item_credit_scoring_0", PlateDetailsResult.item_credit_scoring);
    layoutTagMap.put("layout/item_credit_scoring_amount_on_boarding_0", PlateDetailsResult.item_credit_scoring_amount_on_boarding);
    layoutTagMap.put("layout/item_credit_scoring_notice_message_0", PlateDetailsResult.item_credit_scoring_notice_message);
    layoutTagMap.put("layout/item_credit_scoring_onboarding_steps_0", PlateDetailsResult.item_credit_scoring_onboarding_steps);
    layoutTagMap.put("layout/layout_credit_scoring_error_provider_0", PlateDetailsResult.layout_credit_scoring_error_provider);
    layoutTagMap.put("layout/layout_credit_scoring_result_personal_information_0", PlateDetailsResult.layout_credit_scoring_result_personal_information);
    layoutTagMap.put("layout/layout_scoring_preview_0", PlateDetailsResult.layout_scoring_preview);
    layoutTagMap.put("layout/layout_scoring_receipt_0", PlateDetailsResult.layout_scoring_receipt);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Five dependency mappers, including the common module's, are returned so layouts owned by
    // those modules can be resolved too; the capacity matches the count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    result.add(new com.prisalin.skeleton.DataBinderMapperImpl());
    result.add(new com.prisalin.view_credit_scoring.DataBinderMapperImpl());
    return result;
  }

  /**
   * Takes a layout resource id and the inflated root view. Returns the binding, returns null when
   * the id is not owned here, or throws when the view's tag is missing or wrong.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: PlateDetailsResult.item_credit_scoring maps to 14 and selects
    // LAYOUT_ITEMCREDITSCORING, and a view tagged layout/item_credit_scoring_0 then yields an
    // ItemCreditScoringBinding. An unmapped id gives 0 and skips to return null without reading
    // the tag.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged view is treated as an error rather than a miss, so the
      // caller gets an exception instead of null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape. An exact tag match constructs the binding with the given
      // component and root view, and anything else throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_CREDITRESULTERROR: {
          // equals is called on the literal, so a tag that is not a String, or a String with
          // different text, falls through to the throw.
          if ("layout/credit_result_error_0".equals(tag)) {
            return new TransactionInfoAdapter(bindingComponent, view);
          }
          // The message names the layout and echoes the received tag, which shows when a view
          // inflated from one layout is passed with another layout's id.
          throw new IllegalArgumentException("The tag for credit_result_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCREDITSCORINGCALLSUPPORT: {
          if ("layout/dialog_credit_scoring_call_support_0".equals(tag)) {
            return new DialogCreditScoringCallSupportBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_credit_scoring_call_support is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCREDITSCORINGCONFIRMNATIONALCODE: {
          // Each tag literal in these cases is duplicated as a key in layoutTagMap; changing one
          // copy without the other makes getLayoutId and getDataBinder disagree about that layout.
          if ("layout/dialog_credit_scoring_confirm_national_code_0".equals(tag)) {
            return new WatermarkAdapter(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_credit_scoring_confirm_national_code is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCREDITSCORINGOTPERROR: {
          if ("layout/dialog_credit_scoring_otp_error_0".equals(tag)) {
            return new DialogCreditScoringOtpErrorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_credit_scoring_otp_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCREDITSCORINGSTOPPROCESS: {
          if ("layout/dialog_credit_scoring_stop_process_0".equals(tag)) {
            return new DialogCreditScoringStopProcessBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_credit_scoring_stop_process is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCREDITSCORINGWARNING: {
          if ("layout/dialog_credit_scoring_warning_0".equals(tag)) {
            return new DialogCreditScoringWarningBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_credit_scoring_warning is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREDITSCORESCORE: {
          if ("layout/fragment_credit_score_score_0".equals(tag)) {
            return new FragmentCreditScoreScoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_credit_score_score is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREDITSCORINGONBOARDING: {
          if ("layout/fragment_credit_scoring_on_boarding_0".equals(tag)) {
            return new FragmentCreditScoringOnBoardingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_credit_scoring_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREDITSCORINGPERSONALINFO: {
          if ("layout/fragment_credit_scoring_personal_info_0".equals(tag)) {
            return new FragmentCreditScoringPersonalInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_credit_scoring_personal_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREDITSCORINGRESULT: {
          if ("layout/fragment_credit_scoring_result_0".equals(tag)) {
            return new FragmentCreditScoringResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_credit_scoring_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREDITSCORINGTITLES: {
          if ("layout/fragment_credit_scoring_titles_0".equals(tag)) {
            return new FragmentCreditScoringTitlesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_credit_scoring_titles is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINCREDITSCORING: {
          if ("layout/fragment_main_credit_scoring_0".equals(tag)) {
            return new FragmentMainCreditScoringBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_credit_scoring is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTPCREDITSCORING: {
          if ("layout/fragment_otp_credit_scoring_0".equals(tag)) {
            return new FragmentOtpCreditScoringBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_otp_credit_scoring is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCREDITSCORING: {
          if ("layout/item_credit_scoring_0".equals(tag)) {
            return new ItemCreditScoringBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_credit_scoring is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCREDITSCORINGAMOUNTONBOARDING: {
          if ("layout/item_credit_scoring_amount_on_boarding_0".equals(tag)) {
            return new ItemCreditScoringAmountOnBoardingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_credit_scoring_amount_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCREDITSCORINGNOTICEMESSAGE: {
          if ("layout/item_credit_scoring_notice_message_0".equals(tag)) {
            return new ItemCreditScoringNoticeMessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_credit_scoring_notice_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCREDITSCORINGONBOARDINGSTEPS: {
          if ("layout/item_credit_scoring_onboarding_steps_0".equals(tag)) {
            return new ItemCreditScoringOnboardingStepsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_credit_scoring_onboarding_steps is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCREDITSCORINGERRORPROVIDER: {
          if ("layout/layout_credit_scoring_error_provider_0".equals(tag)) {
            return new LayoutCreditScoringErrorProviderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_credit_scoring_error_provider is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCREDITSCORINGRESULTPERSONALINFORMATION: {
          if ("layout/layout_credit_scoring_result_personal_information_0".equals(tag)) {
            return new LayoutCreditScoringResultPersonalInformationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_credit_scoring_result_personal_information is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSCORINGPREVIEW: {
          if ("layout/layout_scoring_preview_0".equals(tag)) {
            return new LayoutScoringPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_scoring_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSCORINGRECEIPT: {
          if ("layout/layout_scoring_receipt_0".equals(tag)) {
            return new LayoutScoringReceiptBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_scoring_receipt is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIdMap, since every mapped constant has a case
    // that either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the map lookup, so views[0] is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a mapped layout only the first view's tag must be present; its value is not compared.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every input that gets this far returns null, mapped or not, so this overload produces no
    // binding for multi-view roots.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: it accepts the same 21 tag strings and returns the
   * resource id each is registered under.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get gives null for an unknown or null tag, which becomes 0; otherwise the boxed id
    // is unboxed. Example: layout/layout_scoring_receipt_0 gives
    // PlateDetailsResult.layout_scoring_receipt.
    Integer tmpVal = layoutTagMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR names are kept here; the mappers from collectDependencies are asked instead.
    return null;
  }
}
