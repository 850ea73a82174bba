package telmeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.telmeno.obdmate.R;

/**
 * The app's plain dialog in the shared cmDialog style. Callers set its content view and window
 * size themselves (see HomeManager.showCenterDialog and the other show helpers).
 */
public class CommonDialog extends Dialog {

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.cmDialog);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
