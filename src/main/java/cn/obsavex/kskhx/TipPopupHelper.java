package cn.obsavex.kskhx;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup of a fixed size holding the given view, such as the recording hint.
 */
public class TipPopupHelper {

    private final PopupWindow popup;

    public TipPopupHelper(Context context, View content, int width, int height) {
        popup = new PopupWindow(content, width, height);
    }

    public void show(View parent, int gravity, int x, int y) {
        if (!popup.isShowing()) {
            popup.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
