/*
 * Returns whether the box is checked, showing a toast first when it is not.
 */
package app.account;

import android.widget.CheckBox;

import toast.ToastUtils2;

public class CheckBoxValidator {

    public static boolean requireChecked(CheckBox checkBox){
        if(!checkBox.isChecked()){
            ToastUtils2.show("");
            return false;
        }
        return true;
    }
}
