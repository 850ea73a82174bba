/*
 * Shows the units settings screen, whose single finish image closes the host activity. The layout
 * is inflated in onCreateView, and in onViewCreated the image gets the fragment as its listener,
 * so its tap reaches onClick.
 */
package com.telmeno.obdmate.settings.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmeno.obdmate.R;

public class OBDSettingsUnitsFragment extends Fragment implements View.OnClickListener {

    private ImageView unitsFinishButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_settings_units, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unitsFinishButton = (ImageView) view.findViewById(R.id.iv_settings_units_finish);
        // The fragment handles its own clicks, so onClick must match this image's ID.
        unitsFinishButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_settings_units_finish:
                // Ends the whole host activity, not only this fragment.
                getActivity().finish();
                break;
        }
    }
}
