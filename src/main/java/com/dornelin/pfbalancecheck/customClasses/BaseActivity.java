package com.dornelin.pfbalancecheck.customClasses;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens. */
public class BaseActivity extends AppCompatActivity {
}
