/*
 * Watches CLOSE_SYSTEM_DIALOGS broadcasts and forwards home and recent-apps presses to a
 * HomeKeyListener. setListener must run before register, because setListener is what creates the
 * receiver; register then attaches that receiver with the filter built in the constructor, and
 * does nothing if no receiver exists yet. The inner receiver reads the outer listener field at
 * each broadcast.
 */
package telmeno.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher {
    private Context context;
    private IntentFilter filter;
    private HomeKeyListener listener;
    private SystemDialogReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }
    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
        this.receiver = new SystemDialogReceiver();
    }

    public void register() {
        if (this.receiver != null) {
            this.context.registerReceiver(this.receiver, this.filter);
        }

    }
    class SystemDialogReceiver extends BroadcastReceiver {
        final String globalActionsReason = "globalactions";
        final String homeKeyReason = "homekey";
        final String reasonKey = "reason";
        final String recentAppsReason = "recentapps";

        SystemDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // Broadcasts without a reason extra are ignored; other reasons are logged, but
                // only homekey and recentapps reach the listener, and at most one callback runs
                // per broadcast.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    Log.e("hg","action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals("homekey")) {
                            listener.onHomeKey();
                            return;
                        }
                        if (reason.equals("recentapps")) {
                            listener.onRecentAppsKey();
                        }
                    }
                }
            }
        }
    }
}
