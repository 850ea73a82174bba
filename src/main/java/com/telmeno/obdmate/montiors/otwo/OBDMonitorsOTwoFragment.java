/*
 * Shows a list of monitor records built from the Bluetooth service's primary and secondary monitor
 * lists, updated by broadcasts on the "bluetoothBT---O2" action. onViewCreated finds the views and
 * creates the adapter and the empty items list. onActivityCreated then binds the service,
 * registers the receiver and hands that same items list to the adapter, and onDestroy unregisters
 * and unbinds. The receiver changes the shared list in place and notifies the adapter: key 1
 * appends records, key 2 clears them and key 9 shows a not-supported notice. The notice view
 * (image plus text) shows when the service is not running or no records were built.
 */
package com.telmeno.obdmate.montiors.otwo;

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
import android.widget.Toast;

import com.telmeno.obdmate.R;
import com.telmeno.obdmate.main.servierbt.BluetoothService;
import com.telmeno.obdmate.tool.ToastUtil;

import java.util.ArrayList;

public class OBDMonitorsOTwoFragment extends  Fragment{

    private ListView listView;
    private ModeSixAdapter adapter;
    private ArrayList<CodeRecordItem> items;
    private BroadcastReceiver receiver;
    private ServiceConnection serviceConnection;
    private BluetoothService.LocalBinder service;

    private ImageView toastImage;
    private TextView toastText;
    private RelativeLayout toastLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_obdmonitors_otwo,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView= (ListView) view.findViewById(R.id.lv_monitors_otwo);
        adapter= new ModeSixAdapter(getActivity());
        items=new ArrayList<>();
        toastLayout = (RelativeLayout)view.findViewById(R.id.remaintoastview);
        toastImage = (ImageView)view.findViewById(R.id.ivmaintoastview);
        toastText = (TextView)view.findViewById(R.id.tvmaintoastview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A second run of onActivityCreated on the same instance first drops the earlier receiver
        // and binding, so registrations do not pile up before new ones are made.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            getActivity().unbindService(serviceConnection);
        }
        serviceConnection =new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder servcie) {
                // The cast only succeeds when the service returns its LocalBinder in the same
                // process.
                service= (BluetoothService.LocalBinder) servcie;
                // If the service is not running yet, the notice view appears with the first
                // message and the list stays empty.
                if(! service.isRunning()){
                    toastLayout.setVisibility(View.VISIBLE);
                    toastImage.setImageResource(R.mipmap.les);
                    toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent=new Intent(getActivity(),BluetoothService.class);
        // The flags lack BIND_AUTO_CREATE, so this binding does not create the service;
        // onServiceConnected fires only once the service has been started elsewhere.
        getActivity().bindService(intent,serviceConnection,getActivity().BIND_ABOVE_CLIENT);

        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "key" reads as 0, which matches no case.
                int key=intent.getIntExtra("key",0);
                switch (key){
                    case 1:   //添加覆盖数据
                        String MID=intent.getStringExtra("id");
                        ArrayList<MonitorItem> primaryItems=new ArrayList<>();
                        ArrayList<MonitorItem> secondaryItems=new ArrayList<>();
                        // Until the service connects, both lists stay empty, so nothing is added
                        // and the empty notice shows below.
                        if(service!=null){
                            primaryItems=service.getPrimaryMonitors();
                            secondaryItems=service.getSecondaryMonitors();
                        }
                        // Nothing is added when either list is empty. Otherwise secondaryItems
                        // must hold at least as many entries as primaryItems, since both are read
                        // at index i.
                        if (primaryItems.size()==0 || secondaryItems.size()==0 ){

                        }else {
                            // Pair i gives one record: its name joins the primary code and
                            // description (code "A", description "B" gives "AB"), and every other
                            // field comes from secondary entry i.
                            for (int i = 0; i <primaryItems.size() ; i++) {
                                CodeRecordItem item=new CodeRecordItem();
                                item.setId(MID).setName(primaryItems.get(i).getCode()+primaryItems.get(i).getDescription())
                                        .setCode(secondaryItems.get(i).getCode())
                                        .setLabel(secondaryItems.get(i).getLabel())
                                        .setDescription(secondaryItems.get(i).getDescription())
                                        .setValue(secondaryItems.get(i).getValue())
                                        .setUnit(secondaryItems.get(i).getUnit());
                                // Records are appended to what the list already holds, not
                                // replaced; only key 2 clears them.
                                items.add(item);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The notice is hidden first, then shown again with the second message
                        // only if the list is still empty after adding.
                        toastLayout.setVisibility(View.GONE);
                        if(items.size()==0){
                            toastLayout.setVisibility(View.VISIBLE);
                            toastImage.setImageResource(R.mipmap.sou);
                            toastText.setText(getResources().getString(R.string.monitorotwotoasttwo));

                        }

                        // Replies on the same action with key 10; this receiver has no case for
                        // 10, so its own reply does nothing here.
                        Intent intent1=new Intent("bluetoothBT---O2");
                        intent1.putExtra("key",10);
                        getActivity().sendBroadcast(intent1);
                        break;
                    case 2:
                        if (service != null){
                            if(service.isRunning()){
                                toastLayout.setVisibility(View.GONE);
                                toastImage.setImageResource(R.mipmap.les);
                                toastText.setText(getResources().getString(R.string.monitorotwotoastone));
                            }
                        }
                        // Cleared in place because the adapter holds this same list object through
                        // setItems.
                        items.clear();
                        adapter.notifyDataSetChanged();
                        break;
                    case 9:
                        toastLayout.setVisibility(View.VISIBLE);
                        toastImage.setImageResource(R.mipmap.les);
                        toastText.setText(getResources().getString(R.string.monitorotwotoastthree));
                        ToastUtil.showToast(getActivity(),getResources().getString(R.string.notsupportcommon),Toast.LENGTH_SHORT);
                        break;
                }
            }
        };
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("bluetoothBT---O2");
        // Not exported on Android 13 and later, so only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver,intentFilter);
        }

        // The adapter gets the very list the receiver fills, so notifyDataSetChanged is enough to
        // show changes.
        adapter.setItems(items);
        listView.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration and binding made in onActivityCreated; both must have happened
        // before this runs.
        getActivity().unregisterReceiver(receiver);
        getActivity().unbindService(serviceConnection);
    }
}
