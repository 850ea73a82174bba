package telmeno.widget;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Dialog behind the "reading, please wait" animation. Back presses do not close it; the screen
 * that opened it dismisses it when the read ends.
 */
public class WaitDialog extends CommonDialog {

    public WaitDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
    }
}
