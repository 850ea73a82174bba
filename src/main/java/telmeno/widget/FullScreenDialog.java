/*
 * Builds a non-cancelable CommonDialog whose theme is picked by the constructor used, and in
 * onCreate, after the base setup, sets the window's fullscreen flag on API 19 and later.
 */
package telmeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.telmeno.obdmate.R;

public class FullScreenDialog extends CommonDialog {

    public FullScreenDialog(@NonNull Context context) {
        super(context, R.style.cmDialog);
        setCancelable(false);
    }

    // The phone form: the kdialoghavebar style, as HelpMessageDialog's two-argument form.
    public FullScreenDialog(@NonNull Context context, boolean hasBar) {
        super(context, R.style.kdialoghavebar);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
    }

    private void setFullScreen() {
        // Below KitKat the method returns early, so the window keeps whatever flags its style gave
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
