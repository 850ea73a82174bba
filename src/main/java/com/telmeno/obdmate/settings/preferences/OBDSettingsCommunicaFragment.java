/*
 * Runs the communication settings screen as one inflated layout that holds a menu panel and three
 * sub-panels for device, protocol and connection. It moves between them by toggling visibility,
 * not by swapping fragments. onViewCreated finds the four panels, the three menu rows and the four
 * finish images, and makes the fragment the click listener for those seven clickable views.
 * onClick then opens a sub-panel from its row, returns to the menu from a sub-panel's finish
 * image, or closes the host activity from the menu's finish image.
 */
package com.telmeno.obdmate.settings.preferences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telmeno.obdmate.R;

public class OBDSettingsCommunicaFragment extends Fragment implements View.OnClickListener {


    /**
     * The communication finish image closes the activity, and each of the other three closes only
     * its own sub-panel.
     */
    private ImageView communicationFinishButton, deviceFinishButton, protocolFinishButton, connectionFinishButton;
    private RelativeLayout deviceRow,protocolRow,connectionRow;
    /**
     * communicationLayout is the menu panel, shown in place of whichever of the other three is
     * open.
     */
    private LinearLayout communicationLayout, deviceLayout, protocolLayout, connectionLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_communication, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        communicationLayout = (LinearLayout) view.findViewById(R.id.ll_settings_communication);
        deviceLayout = (LinearLayout) view.findViewById(R.id.ll_settings_device);
        protocolLayout = (LinearLayout) view.findViewById(R.id.ll_settings_protocol);
        connectionLayout = (LinearLayout) view.findViewById(R.id.ll_settings_connection);
        deviceRow = (RelativeLayout) view.findViewById(R.id.re_setting_comm_device);
        deviceRow.setOnClickListener(this);
        deviceFinishButton = (ImageView) view.findViewById(R.id.iv_settings_device_finish);
        deviceFinishButton.setOnClickListener(this);
        protocolRow = (RelativeLayout) view.findViewById(R.id.re_setting_comm_protocol);
        protocolRow.setOnClickListener(this);
        protocolFinishButton = (ImageView) view.findViewById(R.id.iv_settings_protocol_finish);
        protocolFinishButton.setOnClickListener(this);
        connectionFinishButton= (ImageView) view.findViewById(R.id.iv_settings_connection_finish);
        connectionFinishButton.setOnClickListener(this);
        connectionRow = (RelativeLayout) view.findViewById(R.id.re_setting_comm_connection);
        connectionRow.setOnClickListener(this);
        communicationFinishButton = (ImageView) view.findViewById(R.id.iv_settings_communication_finish);
        communicationFinishButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        // Each branch changes the menu and one sub-panel in the same call, so the two stay in
        // step. No fragment transaction or back-stack entry is made, so the screen's state lives
        // only in these visibility flags.
        switch (v.getId()) {
            case R.id.re_setting_comm_device:
                communicationLayout.setVisibility(View.GONE);
                deviceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.re_setting_comm_protocol:
                communicationLayout.setVisibility(View.GONE);
                protocolLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.re_setting_comm_connection:
                communicationLayout.setVisibility(View.GONE);
                connectionLayout.setVisibility(View.VISIBLE);
                break;
            // Closing a sub-panel shows the menu again and leaves the other two sub-panels as they
            // were.
            case R.id.iv_settings_device_finish:
                communicationLayout.setVisibility(View.VISIBLE);
                deviceLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_settings_protocol_finish:
                communicationLayout.setVisibility(View.VISIBLE);
                protocolLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_settings_connection_finish:
                communicationLayout.setVisibility(View.VISIBLE);
                connectionLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_settings_communication_finish:
                // Only the menu's finish image leaves this screen, and it does so by closing the
                // whole host activity.
                getActivity().finish();
                break;
        }
    }
}
