/*
 * Shows the firmware updates settings screen, whose only action is tapping the finish image to
 * close the host activity. The view is inflated in onCreateView, the image is wired in
 * onViewCreated, and its clicks come back to the fragment through its own OnClickListener
 * implementation.
 */
package com.telmeno.obdmate.settings.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmeno.obdmate.R;

public class OBDSettingsFirmwareUpdatesFragment extends Fragment implements View.OnClickListener {

    private ImageView finishButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the fragment manager then adds the returned
        // view to the container.
        return inflater.inflate(R.layout.fragment_settings_firmwareupdates, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishButton = (ImageView) view.findViewById(R.id.iv_settings_firmware_finish);
        // The fragment itself is the listener, so onClick has to recognise this image's ID to
        // react to it.
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_settings_firmware_finish:
                // finish() closes the whole host activity, not just this fragment, so anything
                // else that activity shows goes with it.
                getActivity().finish();
                break;
        }
    }
}
