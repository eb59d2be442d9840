package com.ralvivo.mf.base;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the mutual-fund screens. */
public class BaseActivity extends AppCompatActivity {
}
