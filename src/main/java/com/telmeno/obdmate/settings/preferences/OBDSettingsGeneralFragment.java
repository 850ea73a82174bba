/*
 * Runs the general settings screen as one layout with a general panel and a currency panel,
 * switched by visibility. onViewCreated wires one row and two finish images to the fragment's
 * onClick. The row shows the currency panel, the currency finish image returns to the general
 * panel, and the general finish image closes the host activity.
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

public class OBDSettingsGeneralFragment extends Fragment implements View.OnClickListener {

    /**
     * Whatever its name suggests, this row opens the currency panel. Its ID re_setting_comm_device
     * is also used by the communication screen, but each fragment looks it up only in its own
     * inflated view.
     */
    private RelativeLayout deviceRow;
    private ImageView generalFinishButton, currencyFinishButton;
    private LinearLayout generalLayout, currencyLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_general, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        generalLayout = (LinearLayout) view.findViewById(R.id.ll_settings_general);
        currencyLayout = (LinearLayout) view.findViewById(R.id.ll_settings_currency);
        deviceRow = (RelativeLayout) view.findViewById(R.id.re_setting_comm_device);
        deviceRow.setOnClickListener(this);
        generalFinishButton = (ImageView) view.findViewById(R.id.iv_settings_general_finish);
        generalFinishButton.setOnClickListener(this);
        currencyFinishButton = (ImageView) view.findViewById(R.id.iv_settings_currency_finish);
        currencyFinishButton.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_setting_comm_device:
                // Both visibilities are set in one step, so the two panels swap rather than stack.
                generalLayout.setVisibility(View.GONE);
                currencyLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_settings_general_finish:
                // Closes the whole host activity, which is the only way this fragment leaves the
                // screen.
                getActivity().finish();
                break;
            case R.id.iv_settings_currency_finish:
                // Restores the general panel and hides currency, reversing the row's click
                // exactly.
                generalLayout.setVisibility(View.VISIBLE);
                currencyLayout.setVisibility(View.GONE);
                break;
        }
    }
}
