/*
 * Shows the game input layout at 95% of the screen width, and it can be closed with back or by
 * touching outside. No views are bound, and both static helpers create and show an identical
 * dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;

import com.draravia.ydd.R;

import com.flyco.dialog.widget.base.BaseDialog;

public class GameInputDialog extends BaseDialog<GameInputDialog> {

    public GameInputDialog(Context mContext) {
        super(mContext);
    }

    public static void showGameInput(Context context) {
        new GameInputDialog(context).show();
    }

    public static void showGameInputDefault(Context context) {
        new GameInputDialog(context).show();
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_game_input_layout, null);
        widthScale(0.95f);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
