/*
 * Connects this module's 57 data-binding layouts to their binding classes, so a root View inflated
 * from one of those layouts can be wrapped in the matching ViewDataBinding. A static block fills
 * two lookup tables once, when the class loads. The first maps a layout resource id to a private
 * internal id from 1 to 57. The second maps a root tag string to a layout resource id.
 * getDataBinder turns the resource id into an internal id and requires the root view to carry a
 * tag. It then picks one of two switch methods by internal id, in blocks of 50, and builds a
 * binding only if the tag equals the string expected for that layout. getLayoutId works the other
 * way, from a tag to a resource id, and collectDependencies returns 22 further mappers for layouts
 * this table does not list.
 */
package com.prisalin;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prisalin.app.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bindings.BottomSheetChequeOwnerProvinceBinding;
import bindings.FragmentCreditStepScoringResultBinding2;
import bindings.ItemCreditChequeStateFlowsBinding;
import bindings.ItemInstalmentOptionalItemBinding;
import bindings.FragmentCreditChequeStepFlowOnboardingBinding;
import bindings.FragmentInstallmentListsBinding;
import bindings.ItemCreditDocsStateFlowsBinding;
import bindings.ItemNewInstallmentContractBinding;
import bindings.FragmentCreditChequeStepFlowsBinding;
import bindings.FragmentMainChequeOwnerBinding;
import bindings.ItemCreditFlowBinding;
import bindings.ItemPurchaseDetailsBinding;
import bindings.BottomSheetCreditCancelActivationBinding;
import bindings.FragmentCreditDigitalSignStepBinding;
import bindings.FragmentMainCreditProfileBinding;
import bindings.ItemCreditInstallmentBinding;
import bindings.ItemScoreCreditStepScoringBinding;
import bindings.BottomSheetCreditRelativesBinding;
import bindings.FragmentCreditDocsStepFlowsBinding;
import bindings.FragmentOtpCreditStepScoringBinding2;
import bindings.ItemCreditInstallmentPurchaseDetailItemBinding;
import bindings.LayoutCreditStepScoringResultPersonalInformationBinding;
import bindings.BottomSheetInstallmentListOptionalItemsBinding;
import bindings.FragmentPreregisterCorrectionBinding2;
import bindings.ItemCreditPaymentDetailInfoBinding;
import bindings.BottomSheetInstalmentOptionalItemsBinding;
import bindings.FragmentCreditInstallmentDebtDetailsBinding;
import bindings.FragmentSaveChequeDataBinding;
import bindings.ItemCreditPurchaseContractDetailsBinding;
import bindings.DialogConfirmAlarmBoxBinding;
import bindings.FragmentCreditInstallmentPaymentConfirmBinding;
import bindings.ItemChequeOnboardingExampleBinding;
import bindings.ItemCreditPurchaseDetailMoreItemsBinding;
import bindings.DialogCreditPlanWarningBinding;
import bindings.FragmentCreditInstallmentPurchaseDetailsBinding;
import bindings.ItemChequeOnboardingOptionBinding;
import bindings.ItemCreditScoringStepNoticeMessageBinding;
import bindings.DialogCreditScoringStepCallSupportBinding;
import bindings.FragmentCreditInstallmentPurchaseListBinding;
import bindings.ItemChequeOnboardingTableBinding;
import bindings.ItemCreditScoringStepOnboardingStepsBinding;
import bindings.DialogCreditStepScoringWarningBinding;
import bindings.FragmentCreditPaymentConfirmBinding;
import bindings.ItemChequeOnboardingWarningBinding;
import bindings.ItemInstallmentContractGroupBinding;
import bindings.DialogErrorCreditBinding;
import bindings.FragmentCreditProfileFormFurtherInfoBinding;
import bindings.ItemChequeOwnerProvinceBinding;
import bindings.ItemInstallmentGroupBinding;
import bindings.FragmentBankAccountVerificationBinding;
import bindings.FragmentCreditScoringStepBinding2;
import bindings.ItemCreditChequeRelationBinding;
import bindings.ItemInstallmentListOptionalItemsBinding;
import bindings.FragmentCreditChequeOnboardingBinding;
import bindings.FragmentCreditChequeOnboardingItemBinding;
import bindings.FragmentCreditInstallmentAmountBinding;

/**
 * Implements the data binding library's DataBinderMapper contract. The class has no instance
 * fields, so every instance answers from the same static tables and any number of instances behave
 * the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids start at 1 rather than 0 because SparseIntArray.get returns 0 for a key it does
   * not hold. Zero therefore stays free to mean "not one of these layouts", and both getDataBinder
   * overloads rely on this through their internalId <= 0 test.
   */
  private static final int LAYOUT_BOTTOMSHEETCHEQUEOWNERPROVINCE = 1;

  private static final int LAYOUT_BOTTOMSHEETCHOOSECREDITFLOW = 2;

  private static final int LAYOUT_BOTTOMSHEETCREDITCANCELACTIVATION = 3;

  private static final int LAYOUT_BOTTOMSHEETCREDITRELATIVES = 4;

  /**
   * This layout, bottom_sheet_installment_list_optional_items, and the next one,
   * bottom_sheet_instalment_optional_items, spelled with one "l", are two separate resources with
   * separate binding classes. Each keeps its own id, tag and case, so the two should not be
   * merged.
   */
  private static final int LAYOUT_BOTTOMSHEETINSTALLMENTLISTOPTIONALITEMS = 5;

  private static final int LAYOUT_BOTTOMSHEETINSTALMENTOPTIONALITEMS = 6;

  private static final int LAYOUT_DIALOGCONFIRMALARMBOX = 7;

  private static final int LAYOUT_DIALOGCREDITPLANWARNING = 8;

  private static final int LAYOUT_DIALOGCREDITSCORINGSTEPCALLSUPPORT = 9;

  private static final int LAYOUT_DIALOGCREDITSTEPSCORINGWARNING = 10;

  private static final int LAYOUT_DIALOGERRORCREDIT = 11;

  /**
   * The values follow the alphabetical order of the layout names. Inserting a layout in the middle
   * shifts every later value. That stays consistent only if the resource-id table and the case
   * placement in both switch methods are updated together, because the switch method that serves
   * an id depends on the value's block of 50.
   */
  private static final int LAYOUT_FRAGMENTBANKACCOUNTVERIFICATION = 12;

  private static final int LAYOUT_FRAGMENTCREDITCHEQUEONBOARDING = 13;

  private static final int LAYOUT_FRAGMENTCREDITCHEQUEONBOARDINGITEM = 14;

  private static final int LAYOUT_FRAGMENTCREDITCHEQUESTEPFLOWONBOARDING = 15;

  private static final int LAYOUT_FRAGMENTCREDITCHEQUESTEPFLOWS = 16;

  private static final int LAYOUT_FRAGMENTCREDITDIGITALSIGNSTEP = 17;

  private static final int LAYOUT_FRAGMENTCREDITDOCSSTEPFLOWS = 18;

  private static final int LAYOUT_FRAGMENTCREDITINSTALLMENTAMOUNT = 19;

  private static final int LAYOUT_FRAGMENTCREDITINSTALLMENTDEBTDETAILS = 20;

  private static final int LAYOUT_FRAGMENTCREDITINSTALLMENTPAYMENTCONFIRM = 21;

  private static final int LAYOUT_FRAGMENTCREDITINSTALLMENTPURCHASEDETAILS = 22;

  private static final int LAYOUT_FRAGMENTCREDITINSTALLMENTPURCHASELIST = 23;

  private static final int LAYOUT_FRAGMENTCREDITPAYMENTCONFIRM = 24;

  private static final int LAYOUT_FRAGMENTCREDITPROFILEFORMFURTHERINFO = 25;

  private static final int LAYOUT_FRAGMENTCREDITSCORINGSTEP = 26;

  /**
   * The binding classes for this layout and for fragment_credit_scoring_step,
   * fragment_otp_credit_step_scoring and fragment_preregister_correction have names ending in 2,
   * unlike the rest. The pairing of layout and class exists only in the case bodies, not in these
   * constants.
   */
  private static final int LAYOUT_FRAGMENTCREDITSTEPSCORINGRESULT = 27;

  private static final int LAYOUT_FRAGMENTINSTALLMENTLISTS = 28;

  private static final int LAYOUT_FRAGMENTMAINCHEQUEOWNER = 29;

  private static final int LAYOUT_FRAGMENTMAINCREDITPROFILE = 30;

  private static final int LAYOUT_FRAGMENTOTPCREDITSTEPSCORING = 31;

  private static final int LAYOUT_FRAGMENTPREREGISTERCORRECTION = 32;

  private static final int LAYOUT_FRAGMENTSAVECHEQUEDATA = 33;

  private static final int LAYOUT_ITEMCHEQUEONBOARDINGEXAMPLE = 34;

  private static final int LAYOUT_ITEMCHEQUEONBOARDINGOPTION = 35;

  private static final int LAYOUT_ITEMCHEQUEONBOARDINGTABLE = 36;

  private static final int LAYOUT_ITEMCHEQUEONBOARDINGWARNING = 37;

  private static final int LAYOUT_ITEMCHEQUEOWNERPROVINCE = 38;

  private static final int LAYOUT_ITEMCREDITCHEQUERELATION = 39;

  private static final int LAYOUT_ITEMCREDITCHEQUESTATEFLOWS = 40;

  private static final int LAYOUT_ITEMCREDITDOCSSTATEFLOWS = 41;

  private static final int LAYOUT_ITEMCREDITFLOW = 42;

  private static final int LAYOUT_ITEMCREDITINSTALLMENT = 43;

  private static final int LAYOUT_ITEMCREDITINSTALLMENTPURCHASEDETAILITEM = 44;

  private static final int LAYOUT_ITEMCREDITPAYMENTDETAILINFO = 45;

  private static final int LAYOUT_ITEMCREDITPURCHASECONTRACTDETAILS = 46;

  private static final int LAYOUT_ITEMCREDITPURCHASEDETAILMOREITEMS = 47;

  private static final int LAYOUT_ITEMCREDITSCORINGSTEPNOTICEMESSAGE = 48;

  private static final int LAYOUT_ITEMCREDITSCORINGSTEPONBOARDINGSTEPS = 49;

  /**
   * Fifty is the last value that internalGetViewDataBinding0 serves, because (50 - 1) / 50 is 0.
   */
  private static final int LAYOUT_ITEMINSTALLMENTCONTRACTGROUP = 50;

  /**
   * Fifty-one is the first value in the second block: (51 - 1) / 50 is 1, so getDataBinder sends
   * this id and every later one to internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMINSTALLMENTGROUP = 51;

  private static final int LAYOUT_ITEMINSTALLMENTLISTOPTIONALITEMS = 52;

  private static final int LAYOUT_ITEMINSTALMENTOPTIONALITEM = 53;

  private static final int LAYOUT_ITEMNEWINSTALLMENTCONTRACT = 54;

  private static final int LAYOUT_ITEMPURCHASEDETAILS = 55;

  private static final int LAYOUT_ITEMSCORECREDITSTEPSCORING = 56;

  /**
   * Fifty-seven is the highest internal id and equals the number of layouts. It matches the
   * initial capacity of 57 given to both lookup tables below.
   */
  private static final int LAYOUT_LAYOUTCREDITSTEPSCORINGRESULTPERSONALINFORMATION = 57;

  /**
   * Keyed by R.layout resource id, with the internal id above as the value. It is sized for the 57
   * entries added in the static block, so filling it should not force the arrays to grow. A layout
   * missing from this table makes getDataBinder return null for it instead of throwing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(57);

  /**
   * Keyed by the exact root tag string, with the R.layout resource id as the value. It serves only
   * getLayoutId, the reverse of the getDataBinder path, and holds the same 57 layouts as the other
   * table.
   */
  private static final HashMap<String, Integer> INTERNAL_TAG_LOOKUP = new HashMap<String, Integer>(57);

  static {
    // Both tables are filled here once, during class initialisation, before any lookup can read
    // them. Each layout needs one entry in this first group, one entry in the tag group and one
    // case in a switch method. Each piece fails in its own way when missing: no id entry gives
    // null from getDataBinder, no case gives null from the switch method, and no tag entry gives 0
    // from getLayoutId. Putting the same resource id twice keeps only the last internal id,
    // because SparseIntArray.put replaces the existing value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_cheque_owner_province, LAYOUT_BOTTOMSHEETCHEQUEOWNERPROVINCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_choose_credit_flow, LAYOUT_BOTTOMSHEETCHOOSECREDITFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_credit_cancel_activation, LAYOUT_BOTTOMSHEETCREDITCANCELACTIVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_credit_relatives, LAYOUT_BOTTOMSHEETCREDITRELATIVES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_installment_list_optional_items, LAYOUT_BOTTOMSHEETINSTALLMENTLISTOPTIONALITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_instalment_optional_items, LAYOUT_BOTTOMSHEETINSTALMENTOPTIONALITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_alarm_box, LAYOUT_DIALOGCONFIRMALARMBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_credit_plan_warning, LAYOUT_DIALOGCREDITPLANWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_credit_scoring_step_call_support, LAYOUT_DIALOGCREDITSCORINGSTEPCALLSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_credit_step_scoring_warning, LAYOUT_DIALOGCREDITSTEPSCORINGWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_error_credit, LAYOUT_DIALOGERRORCREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bank_account_verification, LAYOUT_FRAGMENTBANKACCOUNTVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_cheque_onboarding, LAYOUT_FRAGMENTCREDITCHEQUEONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_cheque_onboarding_item, LAYOUT_FRAGMENTCREDITCHEQUEONBOARDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_cheque_step_flow_onboarding, LAYOUT_FRAGMENTCREDITCHEQUESTEPFLOWONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_cheque_step_flows, LAYOUT_FRAGMENTCREDITCHEQUESTEPFLOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_digital_sign_step, LAYOUT_FRAGMENTCREDITDIGITALSIGNSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_docs_step_flows, LAYOUT_FRAGMENTCREDITDOCSSTEPFLOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_installment_amount, LAYOUT_FRAGMENTCREDITINSTALLMENTAMOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_installment_debt_details, LAYOUT_FRAGMENTCREDITINSTALLMENTDEBTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_installment_payment_confirm, LAYOUT_FRAGMENTCREDITINSTALLMENTPAYMENTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_installment_purchase_details, LAYOUT_FRAGMENTCREDITINSTALLMENTPURCHASEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_installment_purchase_list, LAYOUT_FRAGMENTCREDITINSTALLMENTPURCHASELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_payment_confirm, LAYOUT_FRAGMENTCREDITPAYMENTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_profile_form_further_info, LAYOUT_FRAGMENTCREDITPROFILEFORMFURTHERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_scoring_step, LAYOUT_FRAGMENTCREDITSCORINGSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_step_scoring_result, LAYOUT_FRAGMENTCREDITSTEPSCORINGRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_installment_lists, LAYOUT_FRAGMENTINSTALLMENTLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_cheque_owner, LAYOUT_FRAGMENTMAINCHEQUEOWNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_credit_profile, LAYOUT_FRAGMENTMAINCREDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_otp_credit_step_scoring, LAYOUT_FRAGMENTOTPCREDITSTEPSCORING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preregister_correction, LAYOUT_FRAGMENTPREREGISTERCORRECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_save_cheque_data, LAYOUT_FRAGMENTSAVECHEQUEDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cheque_onboarding_example, LAYOUT_ITEMCHEQUEONBOARDINGEXAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cheque_onboarding_option, LAYOUT_ITEMCHEQUEONBOARDINGOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cheque_onboarding_table, LAYOUT_ITEMCHEQUEONBOARDINGTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cheque_onboarding_warning, LAYOUT_ITEMCHEQUEONBOARDINGWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cheque_owner_province, LAYOUT_ITEMCHEQUEOWNERPROVINCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_cheque_relation, LAYOUT_ITEMCREDITCHEQUERELATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_cheque_state_flows, LAYOUT_ITEMCREDITCHEQUESTATEFLOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_docs_state_flows, LAYOUT_ITEMCREDITDOCSSTATEFLOWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_flow, LAYOUT_ITEMCREDITFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_installment, LAYOUT_ITEMCREDITINSTALLMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_installment_purchase_detail_item, LAYOUT_ITEMCREDITINSTALLMENTPURCHASEDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_payment_detail_info, LAYOUT_ITEMCREDITPAYMENTDETAILINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_purchase_contract_details, LAYOUT_ITEMCREDITPURCHASECONTRACTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_purchase_detail_more_items, LAYOUT_ITEMCREDITPURCHASEDETAILMOREITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_scoring_step_notice_message, LAYOUT_ITEMCREDITSCORINGSTEPNOTICEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_credit_scoring_step_onboarding_steps, LAYOUT_ITEMCREDITSCORINGSTEPONBOARDINGSTEPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_installment_contract_group, LAYOUT_ITEMINSTALLMENTCONTRACTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_installment_group, LAYOUT_ITEMINSTALLMENTGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_installment_list_optional_items, LAYOUT_ITEMINSTALLMENTLISTOPTIONALITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_instalment_optional_item, LAYOUT_ITEMINSTALMENTOPTIONALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_new_installment_contract, LAYOUT_ITEMNEWINSTALLMENTCONTRACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_purchase_details, LAYOUT_ITEMPURCHASEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_score_credit_step_scoring, LAYOUT_ITEMSCORECREDITSTEPSCORING);
    // This is the last id entry, giving internal id 57. After this line every layout in the
    // constant list has exactly one resource-id entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_credit_step_scoring_result_personal_information, LAYOUT_LAYOUTCREDITSTEPSCORINGRESULTPERSONALINFORMATION);
    // Each tag is "layout/" plus the resource name plus "_0". The strings must be
    // character-for-character equal to the ones the switch methods compare against, because
    // getLayoutId and getDataBinder read tags from the same views. For example,
    // "layout/item_credit_flow_0" here maps to R.layout.item_credit_flow, whose internal id is 42.
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_cheque_owner_province_0", R.layout.bottom_sheet_cheque_owner_province);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_choose_credit_flow_0", R.layout.bottom_sheet_choose_credit_flow);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_credit_cancel_activation_0", R.layout.bottom_sheet_credit_cancel_activation);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_credit_relatives_0", R.layout.bottom_sheet_credit_relatives);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_installment_list_optional_items_0", R.layout.bottom_sheet_installment_list_optional_items);
    INTERNAL_TAG_LOOKUP.put("layout/bottom_sheet_instalment_optional_items_0", R.layout.bottom_sheet_instalment_optional_items);
    INTERNAL_TAG_LOOKUP.put("layout/dialog_confirm_alarm_box_0", R.layout.dialog_confirm_alarm_box);
    INTERNAL_TAG_LOOKUP.put("layout/dialog_credit_plan_warning_0", R.layout.dialog_credit_plan_warning);
    INTERNAL_TAG_LOOKUP.put("layout/dialog_credit_scoring_step_call_support_0", R.layout.dialog_credit_scoring_step_call_support);
    INTERNAL_TAG_LOOKUP.put("layout/dialog_credit_step_scoring_warning_0", R.layout.dialog_credit_step_scoring_warning);
    INTERNAL_TAG_LOOKUP.put("layout/dialog_error_credit_0", R.layout.dialog_error_credit);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_bank_account_verification_0", R.layout.fragment_bank_account_verification);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_cheque_onboarding_0", R.layout.fragment_credit_cheque_onboarding);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_cheque_onboarding_item_0", R.layout.fragment_credit_cheque_onboarding_item);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_cheque_step_flow_onboarding_0", R.layout.fragment_credit_cheque_step_flow_onboarding);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_cheque_step_flows_0", R.layout.fragment_credit_cheque_step_flows);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_digital_sign_step_0", R.layout.fragment_credit_digital_sign_step);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_docs_step_flows_0", R.layout.fragment_credit_docs_step_flows);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_installment_amount_0", R.layout.fragment_credit_installment_amount);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_installment_debt_details_0", R.layout.fragment_credit_installment_debt_details);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_installment_payment_confirm_0", R.layout.fragment_credit_installment_payment_confirm);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_installment_purchase_details_0", R.layout.fragment_credit_installment_purchase_details);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_installment_purchase_list_0", R.layout.fragment_credit_installment_purchase_list);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_payment_confirm_0", R.layout.fragment_credit_payment_confirm);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_profile_form_further_info_0", R.layout.fragment_credit_profile_form_further_info);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_scoring_step_0", R.layout.fragment_credit_scoring_step);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_credit_step_scoring_result_0", R.layout.fragment_credit_step_scoring_result);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_installment_lists_0", R.layout.fragment_installment_lists);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_main_cheque_owner_0", R.layout.fragment_main_cheque_owner);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_main_credit_profile_0", R.layout.fragment_main_credit_profile);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_otp_credit_step_scoring_0", R.layout.fragment_otp_credit_step_scoring);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_preregister_correction_0", R.layout.fragment_preregister_correction);
    INTERNAL_TAG_LOOKUP.put("layout/fragment_save_cheque_data_0", R.layout.fragment_save_cheque_data);
    INTERNAL_TAG_LOOKUP.put("layout/item_cheque_onboarding_example_0", R.layout.item_cheque_onboarding_example);
    INTERNAL_TAG_LOOKUP.put("layout/item_cheque_onboarding_option_0", R.layout.item_cheque_onboarding_option);
    INTERNAL_TAG_LOOKUP.put("layout/item_cheque_onboarding_table_0", R.layout.item_cheque_onboarding_table);
    INTERNAL_TAG_LOOKUP.put("layout/item_cheque_onboarding_warning_0", R.layout.item_cheque_onboarding_warning);
    INTERNAL_TAG_LOOKUP.put("layout/item_cheque_owner_province_0", R.layout.item_cheque_owner_province);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_cheque_relation_0", R.layout.item_credit_cheque_relation);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_cheque_state_flows_0", R.layout.item_credit_cheque_state_flows);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_docs_state_flows_0", R.layout.item_credit_docs_state_flows);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_flow_0", R.layout.item_credit_flow);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_installment_0", R.layout.item_credit_installment);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_installment_purchase_detail_item_0", R.layout.item_credit_installment_purchase_detail_item);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_payment_detail_info_0", R.layout.item_credit_payment_detail_info);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_purchase_contract_details_0", R.layout.item_credit_purchase_contract_details);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_purchase_detail_more_items_0", R.layout.item_credit_purchase_detail_more_items);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_scoring_step_notice_message_0", R.layout.item_credit_scoring_step_notice_message);
    INTERNAL_TAG_LOOKUP.put("layout/item_credit_scoring_step_onboarding_steps_0", R.layout.item_credit_scoring_step_onboarding_steps);
    INTERNAL_TAG_LOOKUP.put("layout/item_installment_contract_group_0", R.layout.item_installment_contract_group);
    INTERNAL_TAG_LOOKUP.put("layout/item_installment_group_0", R.layout.item_installment_group);
    INTERNAL_TAG_LOOKUP.put("layout/item_installment_list_optional_items_0", R.layout.item_installment_list_optional_items);
    INTERNAL_TAG_LOOKUP.put("layout/item_instalment_optional_item_0", R.layout.item_instalment_optional_item);
    INTERNAL_TAG_LOOKUP.put("layout/item_new_installment_contract_0", R.layout.item_new_installment_contract);
    INTERNAL_TAG_LOOKUP.put("layout/item_purchase_details_0", R.layout.item_purchase_details);
    INTERNAL_TAG_LOOKUP.put("layout/item_score_credit_step_scoring_0", R.layout.item_score_credit_step_scoring);
    // This is the last tag entry. Like the others, its value is the resource id itself, not the
    // internal id, so getLayoutId returns a value callers can use directly as a layout resource.
    INTERNAL_TAG_LOOKUP.put("layout/layout_credit_step_scoring_result_personal_information_0", R.layout.layout_credit_step_scoring_result_personal_information);
  }

  /**
   * Builds bindings for internal ids 1 to 50, which the check in getDataBinder sends here. When
   * the id has a case and the tag matches, the method returns a new binding built from the
   * component and the view. When the id has a case but the tag differs, it throws
   * IllegalArgumentException, naming the expected layout and echoing the received tag, so a view
   * from another layout is reported rather than bound wrongly. When the id has no case, it falls
   * through to null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Every case label is one of the static final int constants. Java requires case labels to be
    // constant expressions, which these are, and it rejects two equal labels at compile time, so
    // giving two constants the same value would stop this method from compiling.
    switch(internalId) {
      case  LAYOUT_BOTTOMSHEETCHEQUEOWNERPROVINCE: {
        // The string literal is the object whose equals method is called, so the comparison works
        // for a tag of any type. A tag that is not a String is simply unequal and reaches the
        // exception below. A null tag cannot arrive here through getDataBinder, which rejects it
        // first.
        if ("layout/bottom_sheet_cheque_owner_province_0".equals(tag)) {
          return new BottomSheetChequeOwnerProvinceBinding(component, view);
        }
        // Worked case: layoutId is R.layout.bottom_sheet_cheque_owner_province, so the internal id
        // is 1, but the view's tag is "layout/dialog_error_credit_0". The equals test fails, and
        // the message reports bottom_sheet_cheque_owner_province with "Received:
        // layout/dialog_error_credit_0".
        throw new IllegalArgumentException("The tag for bottom_sheet_cheque_owner_province is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCHOOSECREDITFLOW: {
        if ("layout/bottom_sheet_choose_credit_flow_0".equals(tag)) {
          // This binding class is written with its package prefix because it is not among the
          // imports at the top of the file. The other cases use imported simple names, so a new
          // case needs either an import or a qualified name like this one.
          return new bindings.BottomSheetChooseCreditFlowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_choose_credit_flow is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCREDITCANCELACTIVATION: {
        if ("layout/bottom_sheet_credit_cancel_activation_0".equals(tag)) {
          return new BottomSheetCreditCancelActivationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_credit_cancel_activation is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCREDITRELATIVES: {
        if ("layout/bottom_sheet_credit_relatives_0".equals(tag)) {
          return new BottomSheetCreditRelativesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_credit_relatives is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETINSTALLMENTLISTOPTIONALITEMS: {
        if ("layout/bottom_sheet_installment_list_optional_items_0".equals(tag)) {
          return new BottomSheetInstallmentListOptionalItemsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_installment_list_optional_items is invalid. Received: " + tag);
      }
      // This case serves the one-"l" instalment bottom sheet. The two-"l" installment bottom sheet
      // is served by the case just above, with its own tag string and class.
      case  LAYOUT_BOTTOMSHEETINSTALMENTOPTIONALITEMS: {
        if ("layout/bottom_sheet_instalment_optional_items_0".equals(tag)) {
          return new BottomSheetInstalmentOptionalItemsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_instalment_optional_items is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONFIRMALARMBOX: {
        if ("layout/dialog_confirm_alarm_box_0".equals(tag)) {
          return new DialogConfirmAlarmBoxBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_alarm_box is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCREDITPLANWARNING: {
        if ("layout/dialog_credit_plan_warning_0".equals(tag)) {
          return new DialogCreditPlanWarningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_credit_plan_warning is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCREDITSCORINGSTEPCALLSUPPORT: {
        if ("layout/dialog_credit_scoring_step_call_support_0".equals(tag)) {
          return new DialogCreditScoringStepCallSupportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_credit_scoring_step_call_support is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCREDITSTEPSCORINGWARNING: {
        if ("layout/dialog_credit_step_scoring_warning_0".equals(tag)) {
          return new DialogCreditStepScoringWarningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_credit_step_scoring_warning is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGERRORCREDIT: {
        if ("layout/dialog_error_credit_0".equals(tag)) {
          return new DialogErrorCreditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_error_credit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBANKACCOUNTVERIFICATION: {
        if ("layout/fragment_bank_account_verification_0".equals(tag)) {
          return new FragmentBankAccountVerificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bank_account_verification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITCHEQUEONBOARDING: {
        if ("layout/fragment_credit_cheque_onboarding_0".equals(tag)) {
          return new FragmentCreditChequeOnboardingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_cheque_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITCHEQUEONBOARDINGITEM: {
        if ("layout/fragment_credit_cheque_onboarding_item_0".equals(tag)) {
          return new FragmentCreditChequeOnboardingItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_cheque_onboarding_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITCHEQUESTEPFLOWONBOARDING: {
        if ("layout/fragment_credit_cheque_step_flow_onboarding_0".equals(tag)) {
          return new FragmentCreditChequeStepFlowOnboardingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_cheque_step_flow_onboarding is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITCHEQUESTEPFLOWS: {
        if ("layout/fragment_credit_cheque_step_flows_0".equals(tag)) {
          return new FragmentCreditChequeStepFlowsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_cheque_step_flows is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITDIGITALSIGNSTEP: {
        if ("layout/fragment_credit_digital_sign_step_0".equals(tag)) {
          return new FragmentCreditDigitalSignStepBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_digital_sign_step is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITDOCSSTEPFLOWS: {
        if ("layout/fragment_credit_docs_step_flows_0".equals(tag)) {
          return new FragmentCreditDocsStepFlowsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_docs_step_flows is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITINSTALLMENTAMOUNT: {
        if ("layout/fragment_credit_installment_amount_0".equals(tag)) {
          return new FragmentCreditInstallmentAmountBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_installment_amount is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITINSTALLMENTDEBTDETAILS: {
        if ("layout/fragment_credit_installment_debt_details_0".equals(tag)) {
          return new FragmentCreditInstallmentDebtDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_installment_debt_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITINSTALLMENTPAYMENTCONFIRM: {
        if ("layout/fragment_credit_installment_payment_confirm_0".equals(tag)) {
          return new FragmentCreditInstallmentPaymentConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_installment_payment_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITINSTALLMENTPURCHASEDETAILS: {
        if ("layout/fragment_credit_installment_purchase_details_0".equals(tag)) {
          return new FragmentCreditInstallmentPurchaseDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_installment_purchase_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITINSTALLMENTPURCHASELIST: {
        if ("layout/fragment_credit_installment_purchase_list_0".equals(tag)) {
          return new FragmentCreditInstallmentPurchaseListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_installment_purchase_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITPAYMENTCONFIRM: {
        if ("layout/fragment_credit_payment_confirm_0".equals(tag)) {
          return new FragmentCreditPaymentConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_payment_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITPROFILEFORMFURTHERINFO: {
        if ("layout/fragment_credit_profile_form_further_info_0".equals(tag)) {
          return new FragmentCreditProfileFormFurtherInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_profile_form_further_info is invalid. Received: " + tag);
      }
      // Tag and layout names here carry no suffix, but the class built is
      // FragmentCreditScoringStepBinding2. Renaming or replacing the class has to be done in this
      // case body, since no table records which class belongs to which layout.
      case  LAYOUT_FRAGMENTCREDITSCORINGSTEP: {
        if ("layout/fragment_credit_scoring_step_0".equals(tag)) {
          return new FragmentCreditScoringStepBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_scoring_step is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREDITSTEPSCORINGRESULT: {
        if ("layout/fragment_credit_step_scoring_result_0".equals(tag)) {
          return new FragmentCreditStepScoringResultBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_credit_step_scoring_result is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINSTALLMENTLISTS: {
        if ("layout/fragment_installment_lists_0".equals(tag)) {
          return new FragmentInstallmentListsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_installment_lists is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINCHEQUEOWNER: {
        if ("layout/fragment_main_cheque_owner_0".equals(tag)) {
          return new FragmentMainChequeOwnerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_cheque_owner is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINCREDITPROFILE: {
        if ("layout/fragment_main_credit_profile_0".equals(tag)) {
          return new FragmentMainCreditProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_credit_profile is invalid. Received: " + tag);
      }
      // As with the scoring-step case, the class built here ends in 2. The tag string still names
      // the plain layout fragment_otp_credit_step_scoring.
      case  LAYOUT_FRAGMENTOTPCREDITSTEPSCORING: {
        if ("layout/fragment_otp_credit_step_scoring_0".equals(tag)) {
          return new FragmentOtpCreditStepScoringBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_otp_credit_step_scoring is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREREGISTERCORRECTION: {
        if ("layout/fragment_preregister_correction_0".equals(tag)) {
          return new FragmentPreregisterCorrectionBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preregister_correction is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSAVECHEQUEDATA: {
        if ("layout/fragment_save_cheque_data_0".equals(tag)) {
          return new FragmentSaveChequeDataBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_save_cheque_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHEQUEONBOARDINGEXAMPLE: {
        if ("layout/item_cheque_onboarding_example_0".equals(tag)) {
          return new ItemChequeOnboardingExampleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cheque_onboarding_example is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHEQUEONBOARDINGOPTION: {
        if ("layout/item_cheque_onboarding_option_0".equals(tag)) {
          return new ItemChequeOnboardingOptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cheque_onboarding_option is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHEQUEONBOARDINGTABLE: {
        if ("layout/item_cheque_onboarding_table_0".equals(tag)) {
          return new ItemChequeOnboardingTableBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cheque_onboarding_table is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHEQUEONBOARDINGWARNING: {
        if ("layout/item_cheque_onboarding_warning_0".equals(tag)) {
          return new ItemChequeOnboardingWarningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cheque_onboarding_warning is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHEQUEOWNERPROVINCE: {
        if ("layout/item_cheque_owner_province_0".equals(tag)) {
          return new ItemChequeOwnerProvinceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_cheque_owner_province is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITCHEQUERELATION: {
        if ("layout/item_credit_cheque_relation_0".equals(tag)) {
          return new ItemCreditChequeRelationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_cheque_relation is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITCHEQUESTATEFLOWS: {
        if ("layout/item_credit_cheque_state_flows_0".equals(tag)) {
          return new ItemCreditChequeStateFlowsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_cheque_state_flows is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITDOCSSTATEFLOWS: {
        if ("layout/item_credit_docs_state_flows_0".equals(tag)) {
          return new ItemCreditDocsStateFlowsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_docs_state_flows is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITFLOW: {
        if ("layout/item_credit_flow_0".equals(tag)) {
          return new ItemCreditFlowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_flow is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITINSTALLMENT: {
        if ("layout/item_credit_installment_0".equals(tag)) {
          return new ItemCreditInstallmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_installment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITINSTALLMENTPURCHASEDETAILITEM: {
        if ("layout/item_credit_installment_purchase_detail_item_0".equals(tag)) {
          return new ItemCreditInstallmentPurchaseDetailItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_installment_purchase_detail_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITPAYMENTDETAILINFO: {
        if ("layout/item_credit_payment_detail_info_0".equals(tag)) {
          return new ItemCreditPaymentDetailInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_payment_detail_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITPURCHASECONTRACTDETAILS: {
        if ("layout/item_credit_purchase_contract_details_0".equals(tag)) {
          return new ItemCreditPurchaseContractDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_purchase_contract_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITPURCHASEDETAILMOREITEMS: {
        if ("layout/item_credit_purchase_detail_more_items_0".equals(tag)) {
          return new ItemCreditPurchaseDetailMoreItemsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_purchase_detail_more_items is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITSCORINGSTEPNOTICEMESSAGE: {
        if ("layout/item_credit_scoring_step_notice_message_0".equals(tag)) {
          return new ItemCreditScoringStepNoticeMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_scoring_step_notice_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREDITSCORINGSTEPONBOARDINGSTEPS: {
        if ("layout/item_credit_scoring_step_onboarding_steps_0".equals(tag)) {
          return new ItemCreditScoringStepOnboardingStepsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_credit_scoring_step_onboarding_steps is invalid. Received: " + tag);
      }
      // Internal id 50 is the last case in this method. Any id of 51 or above must be placed in
      // internalGetViewDataBinding1, because getDataBinder computes (51 - 1) / 50 = 1 and never
      // calls this method for such ids.
      case  LAYOUT_ITEMINSTALLMENTCONTRACTGROUP: {
        if ("layout/item_installment_contract_group_0".equals(tag)) {
          return new ItemInstallmentContractGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_installment_contract_group is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal id with no case above, such as 51 to 57 if this method were
    // called for them directly. getDataBinder routes only 1 to 50 here, and every one of those has
    // a case, so through that path this line is not reached.
    return null;
  }

  /**
   * Serves internal ids 51 to 57 in the same way as internalGetViewDataBinding0. A matching tag
   * builds the binding, a wrong tag throws IllegalArgumentException, and an id without a case
   * returns null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Fifty-one is the first id in this block, and the cases continue in the same alphabetical
      // order as the constants.
      case  LAYOUT_ITEMINSTALLMENTGROUP: {
        if ("layout/item_installment_group_0".equals(tag)) {
          return new ItemInstallmentGroupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_installment_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINSTALLMENTLISTOPTIONALITEMS: {
        if ("layout/item_installment_list_optional_items_0".equals(tag)) {
          return new ItemInstallmentListOptionalItemsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_installment_list_optional_items is invalid. Received: " + tag);
      }
      // This is the one-"l" instalment item layout. The two-"l"
      // item_installment_list_optional_items is the separate case just above.
      case  LAYOUT_ITEMINSTALMENTOPTIONALITEM: {
        if ("layout/item_instalment_optional_item_0".equals(tag)) {
          return new ItemInstalmentOptionalItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_instalment_optional_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWINSTALLMENTCONTRACT: {
        if ("layout/item_new_installment_contract_0".equals(tag)) {
          return new ItemNewInstallmentContractBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_new_installment_contract is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPURCHASEDETAILS: {
        if ("layout/item_purchase_details_0".equals(tag)) {
          return new ItemPurchaseDetailsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_purchase_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCORECREDITSTEPSCORING: {
        if ("layout/item_score_credit_step_scoring_0".equals(tag)) {
          return new ItemScoreCreditStepScoringBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_score_credit_step_scoring is invalid. Received: " + tag);
      }
      // Internal id 57, the highest, still falls in this block because (57 - 1) / 50 is 1. Ids 101
      // and above would yield block 2, which getDataBinder has no branch for, so growth past 100
      // layouts needs a third method and a third branch.
      case  LAYOUT_LAYOUTCREDITSTEPSCORINGRESULTPERSONALINFORMATION: {
        if ("layout/layout_credit_step_scoring_result_personal_information_0".equals(tag)) {
          return new LayoutCreditStepScoringResultPersonalInformationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_credit_step_scoring_result_personal_information is invalid. Received: " + tag);
      }
    }
    // Reached only when the id has no case in this block. Through getDataBinder that means an id
    // from 51 to 100 that was never given a case.
    return null;
  }

  /**
   * Returns the binding for one root view inflated from layoutId, in three steps. It translates
   * the resource id to an internal id, then confirms that the view is tagged, then hands both to
   * the switch method for that id's block. It returns null for layouts this mapper does not list.
   * It throws RuntimeException for an untagged view and IllegalArgumentException for a tag that
   * belongs to a different layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The lookup returns 0 for any resource id not put in the static block. For example,
    // R.layout.item_credit_flow gives 42, while a layout from another module gives 0.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The <= 0 test covers the 0 that SparseIntArray returns for an absent key. Returning null
    // rather than throwing leaves the layout to be handled elsewhere, for example by a mapper from
    // collectDependencies.
    if (internalId <= 0) {
      // Return early if layoutId doesn't correspond to one of the layout resources.
      return null;
    }
    // The tag is what the switch methods compare against the expected string, so a view without
    // one cannot be checked and is rejected here. This also means the switch methods never see a
    // null tag.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // This picks the switch method by block of 50. Subtracting 1 first keeps id 50 in block 0
    // instead of starting block 1. Worked values: 42 gives 41 / 50 = 0, the first method; 53 gives
    // 52 / 50 = 1, the second method; 50 gives 49 / 50 = 0.
    switch ((internalId - 1) / 50) {
      case 0: {
        return internalGetViewDataBinding0(component, view, internalId, tag);
      }
      case 1: {
        return internalGetViewDataBinding1(component, view, internalId, tag);
      }
    }
    // Reached only for a block number other than 0 or 1, which the internal ids 1 to 57 in the
    // table cannot produce.
    return null;
  }

  /**
   * The overload for a layout whose root is a set of views rather than a single view. It validates
   * the input the same way the single-view method does, but it has no switch dispatch, so every
   * call that does not throw ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any table lookup, so views[0] below is always safe
    // to read.
    if (views == null || views.length == 0) {
      return null;
    }
    // This is the same lookup and the same 0-means-absent rule as the single-view overload. An
    // unknown layout returns null before any view is examined.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (internalId <= 0) {
      // Return early if layoutId doesn't correspond to one of the layout resources.
      return null;
    }
    // Check view[0]
    {
      // Only the first view's tag is checked. The other views in the array are never read, and a
      // null tag here throws the same RuntimeException as in the single-view method.
      Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // For every layout in this mapper, including the 57 listed ones, a call that passes the tag
    // check returns null here. No binding is ever built from a view array by this class.
    return null;
  }

  /**
   * Returns a new list on every call, holding 22 freshly constructed mappers for layouts that this
   * class's tables do not contain. The initial capacity of 22 matches the number of add calls
   * below, so filling the list does not make it grow. The list is built in the order shown.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(22);
    // The first entry is the mapper from the data binding library's base adapters package. The
    // rest are mappers for the app's other modules.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prisalin.app.android.view_empty_retry.DataBinderMapperImpl());
    result.add(new com.prisalin.barcode_scanner.DataBinderMapperImpl());
    result.add(new com.prisalin.carDebtInfo.DataBinderMapperImpl());
    result.add(new com.prisalin.cash_out_card.DataBinderMapperImpl());
    result.add(new com.prisalin.cashin.DataBinderMapperImpl());
    result.add(new com.prisalin.charity.DataBinderMapperImpl());
    result.add(new com.prisalin.common.DataBinderMapperImpl());
    result.add(new com.prisalin.creditscroing.DataBinderMapperImpl());
    result.add(new com.prisalin.design_system.DataBinderMapperImpl());
    result.add(new com.prisalin.home.DataBinderMapperImpl());
    result.add(new com.prisalin.schedule.DataBinderMapperImpl());
    result.add(new com.prisalin.settings.DataBinderMapperImpl());
    result.add(new com.prisalin.skeleton.DataBinderMapperImpl());
    result.add(new com.prisalin.socialpayment.DataBinderMapperImpl());
    result.add(new com.prisalin.taxi_payment.DataBinderMapperImpl());
    result.add(new com.prisalin.third_party.DataBinderMapperImpl());
    result.add(new com.prisalin.toll.DataBinderMapperImpl());
    result.add(new com.prisalin.traffic_infringement.DataBinderMapperImpl());
    result.add(new com.prisalin.transactions_detail.DataBinderMapperImpl());
    result.add(new com.prisalin.view_cash_back_progress.DataBinderMapperImpl());
    result.add(new com.prisalin.view_credit_scoring.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse lookup from a root tag to its layout resource id. For example,
   * "layout/item_credit_flow_0" gives R.layout.item_credit_flow. An unknown tag, or a null one,
   * gives 0, because HashMap.get returns null when no entry has that key.
   */
  @Override
  public int getLayoutId(String tag) {
    Integer tmpVal = INTERNAL_TAG_LOOKUP.get(tag);
    // The null check comes before unboxing the Integer. Without it, a missing tag would throw
    // NullPointerException instead of yielding 0, the value meaning "not one of these layouts".
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for every id it is given. This mapper keeps no table of names for BR ids, so no
   * id is translated to a name here.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
