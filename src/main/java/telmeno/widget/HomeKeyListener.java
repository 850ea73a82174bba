/*
 * Callbacks that HomeKeyWatcher invokes for home and recent-apps system dialog closes.
 */
package telmeno.widget;

public interface HomeKeyListener {
    void onHomeKey();
    void onRecentAppsKey();
}
