package com.draravia.fruit.im.main;
public class MainActivity extends android.app.Activity {
    public static Object currentFragment;
}
