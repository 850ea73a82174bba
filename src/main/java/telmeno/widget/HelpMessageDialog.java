/*
 * Shows a non-cancelable CommonDialog that sets the fullscreen window flag in onCreate on API 19
 * and later unless hasBar is true, and on detach may write the helpMessageReadChart preference.
 */
package telmeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import telmeno.widget.util.PrefsUtils;

import com.telmeno.obdmate.R;

public class HelpMessageDialog extends CommonDialog {
    private Context context;
    private boolean helpMessageRead = false;
    private boolean hasBar = false;
    public HelpMessageDialog(@NonNull Context context) {
        super(context, R.style.kdialog);
        setCancelable(false);
        this.context=context;
        // This form sets hasBar to true, so setFullScreen leaves the window flags of the kdialog
        // style alone.
        hasBar=true;
    }

    public HelpMessageDialog(@NonNull Context context,boolean hasBar) {
        super(context, R.style.kdialoghavebar);
        setCancelable(false);
        this.context=context;
        // hasBar is stored as false here, so setFullScreen sets the fullscreen flag for this
        // kdialoghavebar form.
        this.hasBar=false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
    }

    private void setFullScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if(!hasBar) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The preference is written only when helpMessageRead is true, through the context kept by
        // the constructor.
        if(helpMessageRead){
            PrefsUtils.savePref(context,"helpMessageReadChart",false);

        }
    }
}
