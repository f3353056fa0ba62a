/*
 * Bottom-anchored dialog that lets the user pick a year and a month and reports the choice to its
 * target fragment. newInstance stores the initial year, month and mode in the arguments, and
 * onCreate reads them back. onCreateView finds the pickers and buttons and styles the window.
 * onViewCreated fills the month and year pickers with strings, preselects the given values, hides
 * the day picker and wires the buttons. Confirm passes the selected strings to the target
 * fragment's DateSelectedListener and then dismisses the dialog.
 */
package com.prisalin.sdk.c2c.android.view.datepicker;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.prisalin.sdk.c2c.R;

import java.util.Calendar;
import java.util.Locale;

public final class DatePicker extends DialogFragment {
    private Typeface typeface;
    private String year;
    private String month;
    private NumberPickerSDK yearPicker;
    private NumberPickerSDK monthPicker;
    private NumberPickerSDK dayPicker;
    private TextView cancelButton;
    private TextView confirmButton;
    private FrameLayout dayContainer;
    private TYPE selectedType = TYPE.EXPIRE_DATE;

    public DatePicker() {

    }

    /**
     * The year and month should match the picker strings exactly, a listed year and a two-digit
     * month such as 07; otherwise the pickers fall back to their defaults.
     */
    public static DatePicker newInstance(TYPE mode, String year, String month, String typeFaceAddr) {
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("month", month);
        bundle.putInt("mode", modeOf(mode));
        bundle.putString("typeFace", typeFaceAddr);

        DatePicker picker = new DatePicker();
        picker.setArguments(bundle);
        return picker;
    }

    /**
     * Gives back the type that modeOf stored: 0 is DATE_PICKER, anything else EXPIRE_DATE.
     */
    private static TYPE typeFromMode(int mode) {
        switch (mode) {
            case 0:
                return TYPE.DATE_PICKER;
            default:
            case 1:
                return TYPE.EXPIRE_DATE;
        }
    }

    /**
     * Only EXPIRE_DATE maps to 1; every other type maps to 0, which typeFromMode turns back into
     * DATE_PICKER.
     */
    private static int modeOf(TYPE type) {
        switch (type) {
            case EXPIRE_DATE:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set, as newInstance does; a missing mode reads as 0 and becomes
        // DATE_PICKER.
        selectedType = typeFromMode(getArguments().getInt("mode"));
        year = getArguments().getString("year");
        month = getArguments().getString("month");
        typeface = ResourcesCompat.getFont(getActivity(), R.font.iran_yekan_reqular_mobile_fa_num);
        new JalaliCalendar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sdk_expire_date_layout_sdk_digipay, container, false);
        cancelButton = (TextView) view.findViewById(R.id.button_cancel);
        confirmButton = (TextView) view.findViewById(R.id.button_confirm);
        yearPicker = (NumberPickerSDK) view.findViewById(R.id.picker_year);
        monthPicker = (NumberPickerSDK) view.findViewById(R.id.picker_month);
        dayPicker = (NumberPickerSDK) view.findViewById(R.id.picker_day);
        dayContainer = (FrameLayout) view.findViewById(R.id.picker_day_container);

        // The buttons keep their layout font when no typeface was loaded.
        if (typeface != null) {
            cancelButton.setTypeface(typeface);
            confirmButton.setTypeface(typeface);
        }

        yearPicker.setFont(FontUtils.getFont(getActivity()));
        monthPicker.setFont(FontUtils.getFont(getActivity()));
        dayPicker.setFont(FontUtils.getFont(getActivity()));

        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Setting the layout in onStart stretches the shown dialog to full width, and the
        // transparent background replaces the one set in onCreateView.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            // Index i shows month i + 1 as two digits, so index 0 is 01 and index 11 is 12.
            months[i] = String.format(Locale.ENGLISH, "%02d", i + 1);
        }
        monthPicker.setDisplayedValues(months);
        // approximate Persian (Jalali) year from the Gregorian one
        int currentSDKPersianYear = Calendar.getInstance().get(Calendar.YEAR) - 622;
        final String[] years = new String[10];
        // Index 0 holds the computed year and index 9 the year nine after it, matching the 0 to 9
        // picker range set below.
        for (int i = currentSDKPersianYear; i < currentSDKPersianYear + 10; i++) {
            years[i - currentSDKPersianYear] = String.format(Locale.ENGLISH, "%d", i);
        }
        yearPicker.setDisplayedValues(years);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(9);
        int yearValue = -1;
        if (year != null) {
            // Matching is by exact string, so a year written in any other form finds no entry.
            for (int i = 0; i < 10; i++) {
                if (years[i].equals(year)) {
                    yearValue = i;
                }
            }
        }
        // a missing or unmatched year defaults to the second one
        if (yearValue == -1) yearValue = 1;
        yearPicker.setValue(yearValue);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        int monthValue = 0;
        // A missing or unmatched month keeps index 0, which is 01; for example, 07 selects index
        // 6.
        if (month != null) {
            for (int i = 0; i < 12; i++) {
                if (months[i].equals(month)) {
                    monthValue = i;
                }
            }
        }
        monthPicker.setValue(monthValue);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target fragment must implement DateSelectedListener, or the cast on confirm
                // fails.
                Integer monthInt = Integer.valueOf(months[monthPicker.getValue()]);
                // Converting to int and back gives the same two-digit text for every month: index
                // 6 gives 7, padded back to 07, and index 11 gives 12.
                String monthString = monthInt < 10 ? String.format(Locale.ENGLISH, "%02d", Integer.valueOf(months[monthPicker.getValue()])) : monthInt.toString();
                ((DateSelectedListener) getTargetFragment()).onDateSelected(Integer.valueOf(years[yearPicker.getValue()]).toString(), monthString);
                dismiss();
            }
        });

        // Only a year and a month are chosen here, in either mode, so the day column is hidden.
        dayContainer.setVisibility(View.GONE);
    }

    public enum TYPE {
        DATE_PICKER, EXPIRE_DATE
    }
}
