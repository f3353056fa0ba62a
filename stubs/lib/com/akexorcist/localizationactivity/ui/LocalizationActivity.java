// Stand-in for the localization library's activity base (com.akexorcist:localization, not served):
// its callers use it as a plain AppCompatActivity.
package com.akexorcist.localizationactivity.ui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class LocalizationActivity extends AppCompatActivity {
}
