/*
 * Shows a bottom-anchored dialog with year and month pickers and reports the chosen pair to a
 * DatePickerListener. newInstance packs the type, the preselected year and month and a font file
 * name into a Bundle, and onCreate reads them back under the same keys. onCreateView inflates the
 * layout and styles the window, and onViewCreated fills the pickers and wires the buttons. Year
 * choices are ten consecutive years starting at the current Gregorian year minus 622, and months
 * are the strings "01" to "12". Confirm sends both values as strings and closes the dialog; cancel
 * only closes it.
 */
package com.prisalin.sdk.datepicker;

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

import androidx.fragment.app.DialogFragment;

import listener.DatePickerListener;

import java.util.Calendar;
import java.util.Locale;

import resources.ViewIds;
import resources.LayoutIds;

import font.FontLoader;

public final class DatePicker extends DialogFragment {

    public enum TYPE {
        DATE_PICKER,
        EXPIRE_DATE
    }

    private JalaliCalendar jalaliCalendar;
    private FrameLayout containerView;
    private TYPE type = TYPE.EXPIRE_DATE;
    private  NumberPickerSDK dayPicker, monthPicker, yearPicker;
    private String year, month;
    private Typeface typeface;

    private  TextView cancelButton, confirmButton;

    /**
     * These keys must match the ones read in onCreate. The type is stored as its int mode, not as
     * the enum.
     */
    public static DatePicker newInstance(TYPE type, String year, String month, String typeface) {
        Bundle arg = new Bundle();
        arg.putString("year", year);
        arg.putString("month", month);
        arg.putInt("mode", modeOf(type));
        arg.putString("typeFace",typeface);
        DatePicker datePicker = new DatePicker();
        datePicker.Ic(arg);
        return datePicker;
    }


    /**
     * Inverse of typeFromMode: DATE_PICKER maps to 0 and EXPIRE_DATE to 1.
     */
    private static int modeOf(TYPE type) {
        switch (type) {
            case DATE_PICKER: {
                return 0;
            }
            case EXPIRE_DATE: {
                return 1;
            }
        }
        return 0;
    }

    private static TYPE typeFromMode(int mode) {
        switch (mode) {
            case 0: {
                return TYPE.DATE_PICKER;
            }
            case 1: {
                return TYPE.EXPIRE_DATE;
            }
        }
        // Any mode other than 0 or 1 falls back to EXPIRE_DATE.
        return TYPE.EXPIRE_DATE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(la()).inflate(LayoutIds.datePickerDialog, container, false);

        cancelButton = (TextView) view.findViewById(ViewIds.cancelButton);
        confirmButton = (TextView) view.findViewById(ViewIds.confirmButton);
        yearPicker = (NumberPickerSDK) view.findViewById(ViewIds.yearPicker);
        monthPicker = (NumberPickerSDK) view.findViewById(ViewIds.monthPicker);
        dayPicker = (NumberPickerSDK) view.findViewById(ViewIds.dayPicker);
        containerView = (FrameLayout  ) view.findViewById(ViewIds.containerView);

        // The asset typeface, when given, styles only the two buttons; the three pickers always
        // get FontLoader's font instead.
        if(typeface != null){
            cancelButton.setTypeface(typeface);
            confirmButton.setTypeface(typeface);
        }


        yearPicker.setFont(FontLoader.loadFont(la()));
        monthPicker.setFont(FontLoader.loadFont(la()));
        dayPicker.setFont(FontLoader.loadFont(la()));

        // requestFeature has to run before the window's content is set, which is why it sits here.
        // The 0x99 alpha gives a translucent black background.
        fd().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        fd().getWindow().setGravity(Gravity.BOTTOM);
        fd().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));

        return view;
    }

    @Override
    public void Tb() {
        super.Tb();
        // Stretches the dialog window to full width with its height fitted to the content, and
        // replaces the translucent background with a transparent one.
        fd().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        fd().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String[] monthValues = new String[12];
        for (int i = 0; i < 12; i++)
            monthValues[i] = String.format(Locale.ENGLISH, "%02d", i + 1);

        monthPicker.setDisplayedValues(monthValues);

        // Jalali year approximated from the current Gregorian year
        Calendar now = Calendar.getInstance();
        final int yearValue = now.get(Calendar.YEAR);
        // E.g. in 2024 this gives 1402, so the list holds "1402" through "1411" at indices 0 to 9.
        int printedValue = yearValue - 622;

        String[] yearValues = new String[10];
        for (int i = printedValue; i < printedValue + 10; i++)
            yearValues[i - (yearValue - 622)] = String.format(Locale.ENGLISH, "%d", i);
        yearPicker.setDisplayedValues(yearValues);

        final String[] finalYearValues = yearValues;

        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(9);


        int value = -1;

        if(year != null) {

            for (int i = 0; i < 10; i++)
                if (finalYearValues[i].equals(year))
                    value = i;

        }

        // A missing year argument and a year with no match preselect index 1; a matched year,
        // the first listed one too, is preselected as given.
        if (value == -1)
            value = 1;

        yearPicker.setValue(value);


        final String[] finalMonthValues = monthValues;
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        int monthValue = 0;

        if(month != null) {

            // Only exact two-digit matches count. "03" selects index 2, while "3" matches nothing
            // and leaves "01" at index 0.
            for (int i = 0; i < 12; i++)
                if (finalMonthValues[i].equals(month))
                    monthValue = i;

        }
        monthPicker.setValue(monthValue);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Parsing and re-padding gives back the same two-digit string, e.g. "07" becomes 7
                // and then "07", and "11" stays "11".
                Integer monthStringValue = Integer.valueOf(finalMonthValues[monthPicker.getValue()]);
                // The year string is parsed and reprinted unchanged, e.g. "1402". Whatever Wa()
                // returns must implement DatePickerListener, or the cast throws
                // ClassCastException.
                String monthString = monthStringValue < 10 ? String.format(Locale.ENGLISH, "%02d", Integer.valueOf(finalMonthValues[monthPicker.getValue()])) : monthStringValue.toString();
                ((DatePickerListener) Wa()).onDateSelected(Integer.valueOf(finalYearValues[yearPicker.getValue()]).toString(), monthString);
                dismiss();
            }
        });





        // The container view is hidden, so only the pickers and buttons remain visible.
        containerView.setVisibility(View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the int written by modeOf in newInstance and turns it back into the enum.
        type = typeFromMode(pa().getInt("mode"));
        year = pa().getString("year");
        month = pa().getString("month");

        // A name X loads fonts/X.ttf from the app assets. A missing name leaves typeface null, so
        // the buttons keep their layout font.
        String fontFileName = pa().getString("typeFace");

        if(fontFileName != null){
            typeface = Typeface.createFromAsset(la().getAssets(), String.format("fonts/%s.ttf",fontFileName));
        }


        jalaliCalendar = new JalaliCalendar();
    }

}
