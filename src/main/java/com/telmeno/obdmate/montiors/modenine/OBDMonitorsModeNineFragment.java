/*
 * Shows mode nine vehicle information, received as broadcasts, in one text view and two list
 * views. onViewCreated finds the views and creates the two backing lists and their adapters.
 * onActivityCreated then binds BluetoothService, registers the receiver, hands the lists to the
 * adapters and picks the layout for the current orientation. onDestroy undoes the registration and
 * the binding. The receiver changes the lists and refreshes the matching adapter and list view.
 * Every handled key except 8 also broadcasts key 10 on the same action. onConfigurationChanged
 * repeats the orientation choice when the view is kept across a rotation.
 */
package com.telmeno.obdmate.montiors.modenine;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.ToastUtil;

import java.util.ArrayList;

/**
 * Shows mode nine results in three places: a version text, a cid list and a cvn list. All
 * updates arrive as broadcasts on action "bluetoothBT---O2" and are dispatched on the int extra
 * "key". Keys without a case are ignored, including the 10 this class sends itself.
 */
public class OBDMonitorsModeNineFragment extends Fragment {
    /**
     * Shows the entries of cidList through cidAdapter; cvnListView does the same for cvnList.
     */
    private MyListViewLinearLayout cidListView;
    private ArrayList<String> cidList;
    private ModeNineAdapter cidAdapter;
    private MyListViewLinearLayout cvnListView;
    private ArrayList<String> cvnList;
    private ModeNineAdapter cvnAdapter;
    private TextView versionView;
    private BluetoothService.LocalBinder bluetoothBinder;
    private ServiceConnection serviceConnection;
    private BroadcastReceiver receiver;
    /**
     * Only one of these two layouts is visible at a time. The current orientation decides which.
     */
    private RelativeLayout portraitLayout;
    private RelativeLayout landscapeLayout;
    private int orientation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the inflated root view takes no layout parameters from container.
        return inflater.inflate(R.layout.fragment_obdmonitors_modenine, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both lists are created here and handed to their adapters only in onActivityCreated. This
        // relies on onViewCreated running first, as the fragment lifecycle guarantees.
        cidList = new ArrayList<>();
        cidListView = (MyListViewLinearLayout) view.findViewById(R.id.lv_monitors_modenine);
        versionView = (TextView) view.findViewById(R.id.tv_modenine_v);
        cidAdapter = new ModeNineAdapter(getActivity());

        cvnListView = (MyListViewLinearLayout) view.findViewById(R.id.lv_monitors_modenine_cvn);
        cvnList = new ArrayList<>();
        cvnAdapter = new ModeNineAdapter(getActivity());

        portraitLayout = (RelativeLayout) view.findViewById(R.id.re_monitorninecar_por);
        landscapeLayout = (RelativeLayout) view.findViewById(R.id.re_monitorninecar_land);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // receiver is non-null only if this method already ran on this instance. The old
        // registration and binding are undone first, so the fragment keeps one receiver and one
        // connection.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            getActivity().unbindService(serviceConnection);
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bluetoothBinder = (BluetoothService.LocalBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent bluetoothIntent = new Intent(getActivity(), BluetoothService.class);
        // BIND_AUTO_CREATE starts BluetoothService if it is not running. The binder is stored once
        // the connection is made.
        getActivity().bindService(bluetoothIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without "key" reads as 0, which matches no case and is ignored.
                switch (intent.getIntExtra("key", 0)) {
                    // Key 5 carries the version in "id". Key 10 is sent before the text is
                    // updated.
                    case 5:
                        Intent clearAnimation = new Intent("bluetoothBT---O2");
                        clearAnimation.putExtra("key", 10);
                        getActivity().sendBroadcast(clearAnimation);
                        // An empty id shows the not-supported message instead of a blank version.
                        if (intent.getStringExtra("id").equals("")) {
                            versionView.setText(getResources().getString(R.string.notsupportmodenine));
                        } else {
                            versionView.setText(intent.getStringExtra("id"));
                        }
                        break;
                    case 6:
                        Intent clearAnimation2 = new Intent("bluetoothBT---O2");
                        clearAnimation2.putExtra("key", 10);
                        getActivity().sendBroadcast(clearAnimation2);
                        // Key 6 appends the "info" entries to the CIDs already shown rather than
                        // replacing them. A null or empty list adds nothing.
                        ArrayList<String> infoList = intent.getStringArrayListExtra("info");
                        if (infoList != null && infoList.size() != 0) {
                            for (int i = 0; i < infoList.size(); i++) {
                                cidList.add(infoList.get(i));
                            }
                        }
                        // The placeholder is added only when nothing has been collected. For
                        // example, an empty cidList plus an empty "info" gives one not-supported
                        // row.
                        if (cidList.size() == 0) {
                            cidList.add(getResources().getString(R.string.notsupportmodenine));
                        }
                        // The adapter holds this same list object, so notifying it and refilling
                        // the layout shows the new rows.
                        cidAdapter.notifyDataSetChanged();
                        cidListView.fillItems();
                        break;
                    // Key 7 follows the same steps as key 6, but for the CVN list.
                    case 7:
                        Intent clearAnimation3 = new Intent("bluetoothBT---O2");
                        clearAnimation3.putExtra("key", 10);
                        getActivity().sendBroadcast(clearAnimation3);
                        ArrayList<String> newCvns = intent.getStringArrayListExtra("info");
                        if (newCvns != null && newCvns.size() != 0) {
                            for (int i = 0; i < newCvns.size(); i++) {
                                cvnList.add(newCvns.get(i));
                            }
                        }
                        if (cvnList.size() == 0) {
                            cvnList.add(getResources().getString(R.string.notsupportmodenine));
                        }
                        cvnAdapter.notifyDataSetChanged();
                        cvnListView.fillItems();
                        break;
                    // Key 8 resets all three displays to empty and sends no key 10. The lists are
                    // cleared in place, so the adapters keep their references.
                    case 8:
                        versionView.setText("");
                        cidList.clear();
                        cidAdapter.notifyDataSetChanged();
                        cidListView.fillItems();

                        cvnList.clear();
                        cvnAdapter.notifyDataSetChanged();
                        cvnListView.fillItems();
                        break;
                    // Key 9 sets the version as key 5 does. It then gives each still-empty list
                    // one not-supported row, so every area shows something.
                    case 9:
                        if (intent.getStringExtra("id").equals("")) {
                            versionView.setText(getResources().getString(R.string.notsupportmodenine));
                        } else {
                            versionView.setText(intent.getStringExtra("id"));
                        }
                        if (cidList.size() == 0) {
                            cidList.add(getResources().getString(R.string.notsupportmodenine));
                            cidAdapter.notifyDataSetChanged();
                            cidListView.fillItems();
                        }
                        if (cvnList.size() == 0) {
                            cvnList.add(getResources().getString(R.string.notsupportmodenine));
                            cvnAdapter.notifyDataSetChanged();
                            cvnListView.fillItems();
                        }
                        Intent clearAnimation4 = new Intent("bluetoothBT---O2");
                        clearAnimation4.putExtra("key", 10);
                        getActivity().sendBroadcast(clearAnimation4);
                        // Only key 9 adds this short toast; key 14 below runs the same steps
                        // without it.
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.notsupportcommon), Toast.LENGTH_SHORT);
                        break;
                    // Key 14 repeats key 9's version and placeholder handling, then sends key 10.
                    case 14:
                        if (intent.getStringExtra("id").equals("")) {
                            versionView.setText(getResources().getString(R.string.notsupportmodenine));
                        } else {
                            versionView.setText(intent.getStringExtra("id"));
                        }
                        if (cidList.size() == 0) {
                            cidList.add(getResources().getString(R.string.notsupportmodenine));
                            cidAdapter.notifyDataSetChanged();
                            cidListView.fillItems();
                        }
                        if (cvnList.size() == 0) {
                            cvnList.add(getResources().getString(R.string.notsupportmodenine));
                            cvnAdapter.notifyDataSetChanged();
                            cvnListView.fillItems();
                        }
                        Intent clearAnimation5 = new Intent("bluetoothBT---O2");
                        clearAnimation5.putExtra("key", 10);
                        getActivity().sendBroadcast(clearAnimation5);
                        break;
                }
            }
        };
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("bluetoothBT---O2");
        // This runs on the main thread, which also delivers broadcasts, so no broadcast is handled
        // before the adapters below are attached.
        // Not exported on Android 13 and later, so only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, receiverFilter);
        }
        // The receiver changes cidList and cvnList only in place and then notifies the
        // adapters. The list fields are never reassigned after onViewCreated.
        cidAdapter.setItems(cidList);
        cidListView.setAdapter(cidAdapter);
        cvnAdapter.setItems(cvnList);
        cvnListView.setAdapter(cvnAdapter);

        // Portrait shows the portrait layout. Every other value, including landscape and
        // undefined, shows the landscape layout.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only when the hosting activity handles the configuration change itself instead of
     * being recreated. Otherwise onActivityCreated makes this choice again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitLayout.setVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        } else {
            portraitLayout.setVisibility(View.GONE);
            landscapeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver and the binding made in onActivityCreated. No broadcast reaches the
        // fragment after this.
        getActivity().unregisterReceiver(receiver);
        getActivity().unbindService(serviceConnection);
    }
}
