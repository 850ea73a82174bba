/*
 * Shows a plain Dialog, not a CommonDialog, themed with the ShareMaskDialog style; it keeps the
 * default cancelable behaviour and, on API 19 and later, sets the fullscreen window flag once its
 * base onCreate has run.
 */
package telmeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.telmeno.obdmate.R;

public class ShareMaskDialog extends Dialog {
    public ShareMaskDialog(@NonNull Context context) {
        super(context,R.style.ShareMaskDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
