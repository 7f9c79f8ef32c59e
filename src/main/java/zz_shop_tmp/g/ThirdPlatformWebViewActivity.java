package com.draravia.ydd.activity;
public class ThirdPlatformWebViewActivity extends android.app.Activity { public static final String EXTRA_URL = "u"; }
