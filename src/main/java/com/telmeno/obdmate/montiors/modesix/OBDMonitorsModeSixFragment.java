/*
 * Lists mode six monitor test results taken from BluetoothService, and shows an in-page message
 * panel when there is nothing to list. onViewCreated finds the views and creates the list and its
 * adapter. onActivityCreated binds the service, registers a receiver for "bluetoothBT---O2" and
 * attaches the adapter. onDestroyView undoes the binding and the registration. Key 3 merges two
 * parallel monitor lists from the binder into CodeRecordItem rows, key 4 clears the rows, and key
 * 9 shows a fixed message.
 */
package com.telmeno.obdmate.montiors.modesix;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.montiors.otwo.ModeSixAdapter;
import com.telmeno.obdmate.montiors.otwo.MonitorItem;
import com.telmeno.obdmate.montiors.otwo.CodeRecordItem;

import java.util.ArrayList;

public class OBDMonitorsModeSixFragment extends Fragment {
    private ListView monitorListView;
    private ArrayList<CodeRecordItem> monitorList;
    private ModeSixAdapter adapter;
    private ServiceConnection serviceConnection;
    private BluetoothService.LocalBinder bluetoothBinder;
    private BroadcastReceiver receiver;
    /**
     * These three views form an in-page message panel, separate from Android's Toast.
     */
    private RelativeLayout toastLayout;
    private ImageView toastImage;
    private TextView toastText;
    private RelativeLayout visibilityLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_obdmonitors_modesix, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        monitorList = new ArrayList<>();
        adapter = new ModeSixAdapter(getActivity());
        monitorListView = (ListView) view.findViewById(R.id.lv_monitors_modesix);
        visibilityLayout = (RelativeLayout) view.findViewById(R.id.remodesixvisi);
        visibilityLayout.setVisibility(View.GONE);

        toastLayout = (RelativeLayout) view.findViewById(R.id.remaintoastview);
        toastImage = (ImageView) view.findViewById(R.id.ivmaintoastview);
        toastText = (TextView) view.findViewById(R.id.tvmaintoastview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bluetoothBinder = (BluetoothService.LocalBinder) service;
                // If the service reports it is not running when the connection arrives, the panel
                // shows the les image and the first monitor message.
                if (!bluetoothBinder.isRunning()) {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastImage.setImageResource(R.mipmap.les);
                    toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent bluetoothIntent = new Intent(getActivity(), BluetoothService.class);
        // Binds without auto-creating the service
        getActivity().bindService(bluetoothIntent, serviceConnection, Context.BIND_ABOVE_CLIENT);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "key" reads as 0 and is ignored.
                switch (intent.getIntExtra("key", 0)) {
                    case 3:
                        Intent clearAnimation = new Intent("bluetoothBT---O2");
                        clearAnimation.putExtra("key", 10);
                        getActivity().sendBroadcast(clearAnimation);
                        // This id from the broadcast is set on every row built from it.
                        String id = intent.getStringExtra("id");
                        ArrayList<MonitorItem> primaryItems = new ArrayList<MonitorItem>();
                        ArrayList<MonitorItem> resultItems = new ArrayList<MonitorItem>();
                        // Without a binder, both lists stay empty and no rows are added.
                        if (bluetoothBinder != null) {
                            primaryItems = bluetoothBinder.getPrimaryMonitors();
                            resultItems = bluetoothBinder.getMonitorResults();
                        }
                        // resultItems is read at the same index as primaryItems, so it must hold
                        // at least as many entries. For example, a primary item named "A" with
                        // suffix "1" gives a row named "A1". The row's value comes from the
                        // result's name and its unit from the result's value.
                        if (primaryItems.size() != 0 && resultItems.size() != 0) {
                            for (int i = 0; i < primaryItems.size(); i++) {
                                CodeRecordItem monitor = new CodeRecordItem();
                                monitor.setId(id)
                                        .setName(primaryItems.get(i).getName() + primaryItems.get(i).getSuffix())
                                        .setValue(resultItems.get(i).getName())
                                        .setUnit(resultItems.get(i).getValue())
                                        .setStatus(resultItems.get(i).getSuffix())
                                        .setCount(resultItems.get(i).getLimit())
                                        .setExtra(resultItems.get(i).getRange());
                                // Rows are appended, so repeated key 3 broadcasts add up until key
                                // 4 clears them.
                                monitorList.add(monitor);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The panel is hidden, then shown again with the sou image only if no rows
                        // exist after the merge.
                        toastLayout.setVisibility(View.GONE);
                        if (monitorList.size() == 0) {
                            toastLayout.setVisibility(View.VISIBLE);
                            toastImage.setImageResource(R.mipmap.sou);
                            toastText.setText(getResources().getString(R.string.monitorotwotoastmodesix));
                        }
                        break;
                    case 4:
                        // The list is cleared in place, so the adapter still holds the same
                        // object.
                        monitorList.clear();
                        adapter.notifyDataSetChanged();
                        if (bluetoothBinder != null) {
                            // When the service is running, the panel is hidden and its image and
                            // text go back to the defaults used on connect.
                            if (bluetoothBinder.isRunning()) {
                                toastLayout.setVisibility(View.GONE);
                                toastImage.setImageResource(R.mipmap.les);
                                toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                            }
                        }
                        break;
                    case 9:
                        // Key 9 always shows the panel, whatever rows are listed.
                        toastLayout.setVisibility(View.VISIBLE);
                        toastImage.setImageResource(R.mipmap.les);
                        toastText.setText(getResources().getString(R.string.monitorotwotoasmodesix));
                        break;
                }
            }
        };
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("bluetoothBT---O2");
        // Registered after the bind request, so broadcasts can arrive before onServiceConnected.
        // That is why bluetoothBinder is null-checked in the receiver.
        // Not exported on Android 13 and later, so only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, receiverFilter);
        }
        // The adapter gets the same list object that the receiver changes, so notifyDataSetChanged
        // is enough to show updates.
        adapter.setItems(monitorList);
        monitorListView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration and binding from onActivityCreated, which runs again if the view
        // is rebuilt.
        getActivity().unregisterReceiver(receiver);
        getActivity().unbindService(serviceConnection);
    }
}
