package telmeno.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the home page fragments. isResumed is kept by the subclass that needs it (true from
 * its onResume, false from its onPause) and read by its delayed callbacks.
 */
public class BaseFragment extends Fragment {
    protected boolean isResumed;
}
