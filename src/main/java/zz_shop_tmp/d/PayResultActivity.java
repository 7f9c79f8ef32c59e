package com.draravia.fruit.activity;
public class PayResultActivity extends android.app.Activity {}
