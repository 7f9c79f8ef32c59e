package com.draravia.cute.registerlogin;
public class LoginTypeActivity extends android.app.Activity {}
