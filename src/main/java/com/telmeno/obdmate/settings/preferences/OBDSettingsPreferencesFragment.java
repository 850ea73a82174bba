/*
 * Shows the preferences menu of three rows, for communication, units and general, and turns each
 * tap into a launch of OBDSettingsReplaceAty. onViewCreated makes the fragment the listener on all
 * three rows. onClick builds an explicit Intent that differs between rows only in one integer
 * extra, then starts it from the host activity. Nothing here finishes the current activity.
 */
package com.telmeno.obdmate.settings.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telmeno.obdmate.R;
import com.telmeno.obdmate.settings.OBDSettingsReplaceAty;

public class OBDSettingsPreferencesFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout communicationRow, unitsRow, generalRow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_settinfs_perferences, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        communicationRow = (RelativeLayout) view.findViewById(R.id.re_settings_communic);
        communicationRow.setOnClickListener(this);
        unitsRow = (RelativeLayout) view.findViewById(R.id.re_settings_units);
        unitsRow.setOnClickListener(this);
        generalRow = (RelativeLayout) view.findViewById(R.id.re_settings_general);
        generalRow.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // Assigned only inside a matching case, so an unmatched ID starts nothing.
        Intent intent;

        switch (v.getId()) {
            case R.id.re_settings_communic:
                intent = new Intent(getActivity(), OBDSettingsReplaceAty.class);
                // The launched activity can tell the three rows apart only by this number under
                // "intentKey": communication sends 1, units 2 and general 3.
                intent.putExtra("intentKey", 1);
                // Started through the host activity, so the new screen is launched from the
                // activity's context, not the fragment's.
                getActivity().startActivity(intent);
                break;
            case R.id.re_settings_units:
                intent = new Intent(getActivity(), OBDSettingsReplaceAty.class);
                intent.putExtra("intentKey", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.re_settings_general:
                intent = new Intent(getActivity(), OBDSettingsReplaceAty.class);
                intent.putExtra("intentKey", 3);
                getActivity().startActivity(intent);
                break;
        }
    }
}
