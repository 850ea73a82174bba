/*
 * Supplies the tiles of a home-screen RecyclerView grid, where each OBDHome item's getPosition
 * value picks the tile's title, its icon and what a tap does. AppConfig.mode selects one of two
 * tile sets: values 0 to 10 when it is 0, and 0 to 11 otherwise. The owner pushes state in through
 * setItems, setConnected, setSettingRedPoint and setColumns, and each of the first three rebinds
 * every tile. Icons depend on the connected flag, on whiteMode (fixed at construction) and, for
 * the torch tile, on flashlightOn. A tap opens an activity, switches the camera torch through
 * toggleFlashlight, or, when HomeManager's getBtConnectState returns 1, may open a three-button
 * prompt that sends a broadcast. Torch use is counted and timed in preferences.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.config.AppConfig;
import telmeno.dal.OBDHome;
import telmeno.ui.DashboardActivity;
import telmeno.ui.SettingActivity;
import telmeno.ui.battery.BatteryActivity;
import telmeno.ui.diagnoic.DiagnosticsActivity;
import telmeno.ui.dtc.DTCActivity;
import telmeno.ui.evap.EvapAvtivity;
import telmeno.ui.help.HelpFeedBackActivity;
import telmeno.ui.montiors.MontiorsActivity;
import telmeno.ui.morefunction.MoreFunctionAty;
import telmeno.ui.oneCode.OneCodeAty;
import telmeno.ui.performance.newperformance.AccelerateAndHorsePowerActivity;
import telmeno.ui.readystate.ReadyStateAty;
import telmeno.ui.realtimedata.RealtimeDataAty;
import telmeno.ui.selfcheck.VehicleSelfCheckAty;
import telmeno.ui.transmission.TransmissionActivity;
import telmeno.ui.trip.TripActivity;
import telmeno.ui.vehicleinformation.VehicleInformationAty;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

/**
 * One adapter instance holds the torch state (flashlightOn, camera, flashlightEnabled and the
 * timing fields) for every tile it binds. The torch tile's click handlers read and change those
 * fields directly, so the torch state lives as long as the adapter, not as long as any one view
 * holder.
 */
public class HomeAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate layouts, load strings and drawables, start activities, send broadcasts, read
     * and write preferences and reach the camera, vibrator and package manager services.
     */
    private Context context;
    /**
     * Null until setItems is called. getItemCount and every bind and click read it without a null
     * check, so setItems must run before the RecyclerView asks this adapter for data.
     */
    private ArrayList<OBDHome> items;
    /**
     * Chooses the "connected" or "disconnected" variant of every tile icon. It only affects icons;
     * which action a tap performs is decided separately by HomeManager's getBtConnectState.
     */
    private boolean connected = false;
    /**
     * Fetched again from the system service on every torch toggle on API 23 and above. The field
     * just keeps the most recent instance.
     */
    private CameraManager cameraManager;
    /**
     * Read once in the constructor and used only by the whiteMode styling in bindItemHolder. The
     * prompt dialogs fetch their own ThemeManager instance.
     */
    private ThemeManager styleHelper;
    /**
     * Raw screen X of the last ACTION_DOWN on any tile, set by the touch listener in
     * bindItemHolder and read through getLastTouchX.
     */
    private int lastTouchX = 0;
    /**
     * Shows the red dot on the settings tile (position value 5) in both tile sets. Every other
     * tile hides its dot on each bind, so a recycled view never carries a stale dot onto another
     * tile.
     */
    private boolean showSettingRedPoint = false;
    /**
     * Only used below API 23. It is non-null exactly while the legacy torch is on, so the off
     * branch can stop the preview and release it.
     */
    private Camera camera = null;
    /**
     * The torch state as this adapter believes it. It changes only after toggleFlashlight returns
     * with flashlightEnabled still true, so a failed toggle leaves both the flag and the icon as
     * they were.
     */
    private boolean flashlightOn = false;
    /**
     * 1 gives tiles of half the parent width and one third of its height. Any other value gives
     * one third of the width and half the height. See createItemHolder.
     */
    private int columns = 1;
    /**
     * Cleared when the device reports no camera flash or a torch call fails.
     */
    private boolean flashlightEnabled = true;
    /**
     * Wall-clock time in milliseconds when the torch was last switched on. On switch-off, the time
     * since then, in whole seconds, is added to the stored total.
     */
    private long flashlightStartTime;
    /**
     * The stored torch-use count read at switch-on. On switch-off, this value plus one is written
     * back, so each on/off pair adds one use.
     */
    private int flashlightStartTimes;
    /**
     * Set once from UnitSettings.isFeatureDisabled. Later changes to that setting reach tile icons
     * only if the adapter is recreated, while the prompt dialogs re-read the setting each time
     * they open.
     */
    private boolean whiteMode = false;

    /**
     * Loads whiteMode and the ThemeManager singleton. Items, the connection flag and the column
     * count keep their defaults until their setters are called.
     */
    public HomeAdapter(Context context) {
        this.context = context;
        this.whiteMode = UnitSettings.isFeatureDisabled(this.context);
        this.styleHelper = ThemeManager.getInstance();
    }

    /**
     * Keeps a reference to the list passed in, not a copy, and rebinds all tiles. Later edits to
     * that list are only seen after another notify call.
     */
    public void setItems(ArrayList<OBDHome> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every tile so all icons switch between their connected and disconnected drawables.
     * Tap handling does not read this flag to choose an action.
     */
    public void setConnected(boolean isConnected) {
        this.connected = isConnected;
        notifyDataSetChanged();
    }

    /**
     * Writes the preference key "homeObdSettingRedPointShow" with the value true, sets the
     * in-memory flag to the argument and rebinds, so the settings tile's dot follows the argument
     * on the next bind.
     */
    public void setSettingRedPoint(boolean state) {
        PrefsUtils.savePref(this.context, "homeObdSettingRedPointShow", true);
        this.showSettingRedPoint = state;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Inflates a tile and sizes it from the parent's current width and height. The parent must
     * already be laid out, because the size is read here, once per holder. A holder later reused
     * for another position keeps this size.
     */
    @NonNull
    public HomeAdapter.ItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.obdhome_item, parent, false);
        // Also kept in the holder field. bindItemHolder's parameter has the same name and shadows
        // that field, so the bind and its listeners work on the holder they were given.
        holder = new HomeAdapter.ItemHolder(inflate);
        // Integer division drops the remainder. For example, a 1080 by 1800 parent with columns 1
        // gives tiles of 540 by 600, and with any other columns value gives 360 by 900.
        int h = parent.getHeight();
        int w = parent.getWidth();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // With columns 1, two tiles fit across and three down, so six tiles fill the parent. The
        // other setting fits three across and two down, which is also six tiles.
        if (columns == 1) {
            layoutParams.width = w / 2;
            layoutParams.height = h / 3;
        } else {
            layoutParams.width = w / 3;
            layoutParams.height = h / 2;
        }
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    /**
     * Does not notify the adapter. Only holders created after this call use the new value, so it
     * should be set before the first layout or be followed by a full rebind that creates new
     * holders.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Casts without checking, which relies on onCreateViewHolder returning only ItemHolder
     * instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((HomeAdapter.ItemHolder) holder, position);
    }

    /**
     * Draws a tile from its item's getPosition value, not from the adapter position, and installs
     * the touch and click listeners. The click listener captures the adapter position given here
     * and looks up items again at tap time, so the list should not change between binding and
     * tapping unless the adapter is notified.
     */
    public void bindItemHolder(@NonNull final HomeAdapter.ItemHolder holder, final int position) {
        // Mode 0 uses the first tile set (values 0 to 10) and does no whiteMode styling. Every
        // other mode uses the second set (values 0 to 11) with optional whiteMode styling.
        if (AppConfig.mode == 0) {
            // Each case sets the title string, picks the connected or disconnected icon and sets
            // the red dot's visibility, so recycled views never keep values from the tile they
            // showed before.
            switch (items.get(position).getPosition()) {
                case 0:
                    holder.title.setText(context.getResources().getString(R.string.automatic_screenshot_setting_Dashboard));
                    // The icon shows only the connected flag here. Whether tapping opens the
                    // dashboard is decided in the click listener from getBtConnectState.
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obddashboards_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obddashboards_dis);
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.title.setText(context.getResources().getString(R.string.montiors));
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obdmonitor_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obdmonitor_disc);
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.title.setText(context.getResources().getString(R.string.performance));
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obdperformance_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obdperformance_disc);
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.title.setText(context.getResources().getString(R.string.diagnostics));
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obddiagnost_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obddiagnost_disc);
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.title.setText(context.getResources().getString(R.string.trips));
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obdlogs_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obdlogs_disc);
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.title.setText(context.getResources().getString(R.string.settings));
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obdsetting_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obdsetting_disc);
                    }
                    // The settings tile is the only one in this set whose red dot can be visible.
                    if (showSettingRedPoint) {
                        holder.redDot.setVisibility(View.VISIBLE);
                    } else {
                        holder.redDot.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    holder.title.setText(context.getResources().getString(R.string.dtclookup));
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obddtc_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obddtc_disc);
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.title.setText(context.getResources().getString(R.string.battery));
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obdbattery_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obdbattery_disc);
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 8:
                    holder.title.setText(context.getResources().getString(R.string.transmission));
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obdtransm_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obdtransm_disc);
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 9:
                    // The torch tile has four icons: the connected flag chooses between the con
                    // and disc drawables, and flashlightOn chooses the 1 or 0 variant. Because
                    // flashlightOn belongs to the adapter, a rebind shows the real torch state.
                    holder.title.setText(context.getResources().getString(R.string.flashlight));
                    if (connected) {
                        if (flashlightOn) {
                            holder.icon.setImageResource(R.drawable.obdlight_con1);
                        } else {
                            holder.icon.setImageResource(R.drawable.obdlight_con0);
                        }
                    } else {
                        if (flashlightOn) {
                            holder.icon.setImageResource(R.drawable.obdlight_disc1);
                        } else {
                            holder.icon.setImageResource(R.drawable.obdlight_disc0);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 10:
                    holder.title.setText(context.getResources().getString(R.string.evap));
                    if (connected) {
                        holder.icon.setImageResource(R.drawable.obdevap_con);
                    } else {
                        holder.icon.setImageResource(R.drawable.obdevap_disc);
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                // Any other value leaves the tile's title, icon and dot as they were from the last
                // bind.
                default:
                    break;
            }
        } else {
            // The styling is only added, never reset. That is consistent because whiteMode is
            // fixed for the adapter's life, so every holder bound by this adapter gets the same
            // treatment.
            if (whiteMode) {
                holder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.newtextcolor));
                styleHelper.applyTextColor(holder.title, 1);
                styleHelper.applyPrimaryStyle(holder.contentLayout, context);
                // Below API 23 the remain layout keeps the background from its layout file, even
                // in whiteMode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.remainLayout.setBackground(context.getResources().getDrawable(R.drawable.backobdmainitemback_whitemode));
                }
                holder.leftLine.setVisibility(View.VISIBLE);
                holder.rightLine.setVisibility(View.VISIBLE);
            }
            // The second set has twelve values and a different order from the first. For example,
            // settings keeps value 5, but the torch tile is 8 here and 9 in the first set. Any
            // change to the order must match the click switches below.
            switch (items.get(position).getPosition()) {
                case 0:
                    holder.title.setText(context.getResources().getString(R.string.vehicleconditionselfcheck));
                    // Each icon here has four variants: the connected flag chooses con or dis, and
                    // whiteMode chooses the _whitemode drawable or the plain one.
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obddiagnost_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obddiagnost_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obddiagnost_disc_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obddiagnost_disc);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.title.setText(context.getResources().getString(R.string.realtimedata));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_realtimedata_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_realtimedata_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_realtimedata_dis_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_realtimedata_dis);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.title.setText(context.getResources().getString(R.string.vehicleinformationmodulename));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_vehicleinformation_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_vehicleinformation_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_vehicleinformation_dis_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_vehicleinformation_dis);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.title.setText(context.getResources().getString(R.string.onecode));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_onecode_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_onecode_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_onecode_dis_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_onecode_dis);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.title.setText(context.getResources().getString(R.string.dtclookup));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obddtc_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obddtc_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obddtc_disc_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obddtc_disc);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.title.setText(context.getResources().getString(R.string.settings));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obdsetting_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obdsetting_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obdsetting_disc_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obdsetting_disc);
                        }
                    }
                    // As in the first set, only the settings tile's dot can become visible.
                    if (showSettingRedPoint) {
                        holder.redDot.setVisibility(View.VISIBLE);
                    } else {
                        holder.redDot.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    holder.title.setText(context.getResources().getString(R.string.performance));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obdperformance_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obdperformance_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obdperformance_disc_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obdperformance_disc);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.title.setText(context.getResources().getString(R.string.trips));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obdlogs_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obdlogs_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.obdlogs_disc_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.obdlogs_disc);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 8:
                    holder.title.setText(context.getResources().getString(R.string.flashlight));
                    // The torch tile in this set has eight icon variants: the connected flag,
                    // flashlightOn and whiteMode each choose between two drawables.
                    if (connected) {
                        if (flashlightOn) {
                            if (whiteMode) {
                                holder.icon.setImageResource(R.drawable.obdlight_con1_whitemode);
                            } else {
                                holder.icon.setImageResource(R.drawable.obdlight_con1);
                            }
                        } else {
                            if (whiteMode) {
                                holder.icon.setImageResource(R.drawable.obdlight_con0_whitemode);
                            } else {
                                holder.icon.setImageResource(R.drawable.obdlight_con0);
                            }
                        }
                    } else {
                        if (flashlightOn) {
                            if (whiteMode) {
                                holder.icon.setImageResource(R.drawable.obdlight_disc1_whitemode);
                            } else {
                                holder.icon.setImageResource(R.drawable.obdlight_disc1);
                            }
                        } else {
                            if (whiteMode) {
                                holder.icon.setImageResource(R.drawable.obdlight_disc0_whitemode);
                            } else {
                                holder.icon.setImageResource(R.drawable.obdlight_disc0);
                            }
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 9:
                    holder.title.setText(context.getResources().getString(R.string.morefunctionmodulenames));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_morefunction_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_morefunction_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_morefunction_dis_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_morefunction_dis);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                case 10:
                    holder.title.setText(context.getResources().getString(R.string.readystatemodulename));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_readystate_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_readystate_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_readystate_dis_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_readystate_dis);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                // Only the second set has value 11. In the first set a value of 11 would fall
                // through to the default and keep the old tile contents.
                case 11:
                    holder.title.setText(context.getResources().getString(R.string.feedbackmodulename));
                    if (connected) {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_feedback_con_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_feedback_con);
                        }
                    } else {
                        if (whiteMode) {
                            holder.icon.setImageResource(R.drawable.mainmodule_feedback_dis_whitemode);
                        } else {
                            holder.icon.setImageResource(R.drawable.mainmodule_feedback_dis);
                        }
                    }
                    holder.redDot.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        // Runs for every tile and only records where the finger went down. Screen coordinates from
        // getRawX are used, not coordinates inside the view, so the caller of getLastTouchX can
        // place content on the screen.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchX = (int) motionEvent.getRawX();
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // gets the tap.
                return false;
            }
        });

        // Tap handling is chosen by AppConfig.mode, then by whether getBtConnectState returns 1,
        // then by the item's position value. Each of the four combinations has its own table of
        // actions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.mode == 0) {
                    // With state 1 in mode 0, only settings (5), DTC lookup (6), battery (7) and
                    // the torch (9) act straight away. Values 0 to 4, 8 and 10 open the prompt
                    // dialog instead of their activity.
                    if (HomeManager.getInstance().getBtConnectState() == 1) {
                        switch (items.get(position).getPosition()) {
                            case 5:
                                Intent intent = new Intent(context, SettingActivity.class);
                                context.startActivity(intent);
                                break;
                            case 6:
                                Intent intent2 = new Intent(context, DTCActivity.class);
                                context.startActivity(intent2);
                                break;
                            case 7:
                                Intent intent3 = new Intent(context, BatteryActivity.class);
                                context.startActivity(intent3);
                                break;
                            // The torch tile runs the same sequence in every branch: call
                            // toggleFlashlight, and only if flashlightEnabled is still true flip
                            // flashlightOn, swap the icon and update the usage statistics. The
                            // argument is the current state, so passing true asks for the torch to
                            // be switched off.
                            case 9:
                                if (flashlightOn) {
                                    toggleFlashlight(true);
                                    if (flashlightEnabled) {
                                        flashlightOn = false;
                                        if (connected) {
                                            holder.icon.setImageResource(R.drawable.obdlight_con0);
                                        } else {
                                            holder.icon.setImageResource(R.drawable.obdlight_disc0);
                                        }
                                        // Saves the use count, then adds this session's seconds to
                                        // the stored total. Any exception, such as a stored value
                                        // that is not an Integer, is swallowed, which leaves the
                                        // torch state and icon already updated.
                                        try {
                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_times", flashlightStartTimes + 1);
                                            // Seconds are cut down by long division before the
                                            // stored total is added. For example, on at 10000 ms
                                            // and off at 75500 ms gives 65 seconds; with 30
                                            // already stored, 95 is saved.
                                            int totalSeconds = (int) ((System.currentTimeMillis() - flashlightStartTime) / 1000 + (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_time", 0));
                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_time", totalSeconds);
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    toggleFlashlight(false);
                                    if (flashlightEnabled) {
                                        flashlightOn = true;
                                        if (connected) {
                                            holder.icon.setImageResource(R.drawable.obdlight_con1);
                                        } else {
                                            holder.icon.setImageResource(R.drawable.obdlight_disc1);
                                        }
                                        // The start time and the stored count are recorded only
                                        // after a successful switch-on, so an on that failed never
                                        // produces a later count or duration.
                                        flashlightStartTime = System.currentTimeMillis();
                                        flashlightStartTimes = (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_times", 0);
                                    }
                                }
                                break;
                            // Builds the three-button prompt shown for tiles that cannot act
                            // directly while the state is 1. The layout's buttons are given new
                            // labels: retry, help and the quit text.
                            default:
                                final CommonDialog promptDialog = new CommonDialog(context);
                                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_display_remove_display_battery, null);
                                Button btn_display_remove_ok = dialogView.findViewById(R.id.btn_display_remove_ok);
                                Button btn_display_remove_cancel = dialogView.findViewById(R.id.btn_display_remove_cancel);
                                Button btn_display_remove_disconnect = dialogView.findViewById(R.id.btn_display_remove_disconnect);
                                TextView tv_delete_title = dialogView.findViewById(R.id.tv_delete_title);
                                btn_display_remove_ok.setText(context.getString(R.string.retry));
                                btn_display_remove_cancel.setText(context.getString(R.string.help));
                                btn_display_remove_disconnect.setText(context.getString(R.string.homeCueClickModeQuit));
                                tv_delete_title.setText(context.getString(R.string.homeCueClickModePrompt));

                                // Only the retry button gets this background. The other two keep
                                // the layout's style unless the themed styling below overrides
                                // them.
                                btn_display_remove_ok.setBackground(context.getDrawable(R.drawable.btnstyle_cancelwhite));
                                // Retry sends the broadcast with direction 0 and an rst extra
                                // equal to the tile's position value. Settings and DTC open their
                                // activities instead, and the torch toggles locally. The dialog is
                                // dismissed in every case.
                                btn_display_remove_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // All three buttons use this action string with type 24.
                                        // Only the direction extra (0, 1 or 2) and, for retry and
                                        // quit, the rst extra tell them apart.
                                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                        intent.putExtra("type", 24);
                                        intent.putExtra("direction", 0);
                                        // The position value is looked up again at tap time
                                        // through the captured adapter position. A value with no
                                        // case here, such as 7, sends nothing, but the dialog
                                        // still closes.
                                        switch (items.get(position).getPosition()) {
                                            case 0:
                                                intent.putExtra("rst", 0);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 1:
                                                intent.putExtra("rst", 1);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 2:
                                                intent.putExtra("rst", 2);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 3:
                                                intent.putExtra("rst", 3);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 4:
                                                intent.putExtra("rst", 4);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 5:
                                                Intent intent2 = new Intent(context, SettingActivity.class);
                                                context.startActivity(intent2);
                                                break;
                                            case 6:
                                                Intent intent3 = new Intent(context, DTCActivity.class);
                                                context.startActivity(intent3);
                                                break;
                                            case 8:
                                                intent.putExtra("rst", 8);
                                                context.sendBroadcast(intent);
                                                break;
                                            // A copy of the tile's torch sequence. It updates the
                                            // holder captured at bind time, so the tile's icon
                                            // changes even though the tap came from the dialog.
                                            case 9:
                                                if (flashlightOn) {
                                                    toggleFlashlight(true);
                                                    if (flashlightEnabled) {
                                                        flashlightOn = false;
                                                        if (connected) {
                                                            holder.icon.setImageResource(R.drawable.obdlight_con0);
                                                        } else {
                                                            holder.icon.setImageResource(R.drawable.obdlight_disc0);
                                                        }
                                                        try {
                                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_times", flashlightStartTimes + 1);
                                                            int totalSeconds = (int) ((System.currentTimeMillis() - flashlightStartTime) / 1000 + (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_time", 0));
                                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_time", totalSeconds);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                } else {
                                                    toggleFlashlight(false);
                                                    if (flashlightEnabled) {
                                                        flashlightOn = true;
                                                        if (connected) {
                                                            holder.icon.setImageResource(R.drawable.obdlight_con1);
                                                        } else {
                                                            holder.icon.setImageResource(R.drawable.obdlight_disc1);
                                                        }
                                                        flashlightStartTime = System.currentTimeMillis();
                                                        flashlightStartTimes = (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_times", 0);
                                                    }
                                                }
                                                break;
                                            case 10:
                                                intent.putExtra("rst", 10);
                                                context.sendBroadcast(intent);
                                                break;
                                            default:
                                                break;
                                        }
                                        promptDialog.dismiss();
                                    }
                                });
                                // The button labelled with the quit string. It sends the same
                                // per-tile broadcasts and local actions as retry, but with
                                // direction 1.
                                btn_display_remove_disconnect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                        intent.putExtra("type", 24);
                                        intent.putExtra("direction", 1);
                                        switch (items.get(position).getPosition()) {
                                            case 0:
                                                intent.putExtra("rst", 0);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 1:
                                                intent.putExtra("rst", 1);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 2:
                                                intent.putExtra("rst", 2);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 3:
                                                intent.putExtra("rst", 3);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 4:
                                                intent.putExtra("rst", 4);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 5:
                                                Intent intent2 = new Intent(context, SettingActivity.class);
                                                context.startActivity(intent2);
                                                break;
                                            case 6:
                                                Intent intent3 = new Intent(context, DTCActivity.class);
                                                context.startActivity(intent3);
                                                break;
                                            case 8:
                                                intent.putExtra("rst", 8);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 9:
                                                if (flashlightOn) {
                                                    toggleFlashlight(true);
                                                    if (flashlightEnabled) {
                                                        flashlightOn = false;
                                                        if (connected) {
                                                            holder.icon.setImageResource(R.drawable.obdlight_con0);
                                                        } else {
                                                            holder.icon.setImageResource(R.drawable.obdlight_disc0);
                                                        }
                                                        try {
                                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_times", flashlightStartTimes + 1);
                                                            int totalSeconds = (int) ((System.currentTimeMillis() - flashlightStartTime) / 1000 + (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_time", 0));
                                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_time", totalSeconds);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                } else {
                                                    toggleFlashlight(false);
                                                    if (flashlightEnabled) {
                                                        flashlightOn = true;
                                                        if (connected) {
                                                            holder.icon.setImageResource(R.drawable.obdlight_con1);
                                                        } else {
                                                            holder.icon.setImageResource(R.drawable.obdlight_disc1);
                                                        }
                                                        flashlightStartTime = System.currentTimeMillis();
                                                        flashlightStartTimes = (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_times", 0);
                                                    }
                                                }
                                                break;
                                            case 10:
                                                intent.putExtra("rst", 10);
                                                context.sendBroadcast(intent);
                                                break;
                                            default:
                                                break;
                                        }
                                        promptDialog.dismiss();
                                    }
                                });
                                // The button labelled help sends direction 2 with no rst extra, so
                                // the receiver cannot tell which tile opened the dialog.
                                btn_display_remove_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                        intent.putExtra("type", 24);
                                        intent.putExtra("direction", 2);
                                        context.sendBroadcast(intent);
                                        promptDialog.dismiss();
                                    }
                                });
                                // The setting is re-read here instead of using whiteMode, so the
                                // dialog follows the current setting even if it changed after the
                                // adapter was built.
                                if (UnitSettings.isFeatureDisabled(context)) {
                                    ThemeManager styleHelper = ThemeManager.getInstance();
                                    styleHelper.applyBackground((RelativeLayout) dialogView.findViewById(R.id.mainback));
                                    styleHelper.applyTextColor((TextView) dialogView.findViewById(R.id.tv_delete_titleblue), 0);
                                    styleHelper.applyTextColor(tv_delete_title, 1);
                                    styleHelper.applyPrimaryStyle(btn_display_remove_ok, context);
                                    styleHelper.applySecondaryStyle(btn_display_remove_cancel, context);
                                    styleHelper.applySecondaryStyle(btn_display_remove_disconnect, context);
                                }
                                // The dialog is handed to HomeManager to show, with the inflated
                                // view as its content. The adapter keeps no reference to it, and
                                // each button dismisses it through promptDialog.
                                HomeManager.getInstance().showCenterDialog(promptDialog, true, dialogView, true);
                                break;
                        }
                    } else {
                        // When the state is anything but 1, every mode 0 tile acts directly:
                        // values 0 to 8 and 10 open their activities and 9 toggles the torch.
                        switch (items.get(position).getPosition()) {
                            case 0:
                                Intent intent = new Intent(context, DashboardActivity.class);
                                context.startActivity(intent);
                                break;
                            case 1:
                                Intent intent0 = new Intent(context, MontiorsActivity.class);
                                context.startActivity(intent0);
                                break;
                            case 2:
                                Intent intent2 = new Intent(context, AccelerateAndHorsePowerActivity.class);
                                context.startActivity(intent2);
                                break;
                            case 3:
                                Intent intent3 = new Intent(context, DiagnosticsActivity.class);
                                context.startActivity(intent3);
                                break;
                            case 4:
                                Intent intent4 = new Intent(context, TripActivity.class);
                                context.startActivity(intent4);
                                break;
                            case 5:
                                Intent intent5 = new Intent(context, SettingActivity.class);
                                context.startActivity(intent5);
                                break;
                            case 6:
                                Intent intent6 = new Intent(context, DTCActivity.class);
                                context.startActivity(intent6);
                                break;
                            case 7:
                                // When the preference "feedbackrecord" is true, the battery and
                                // transmission tiles show a message from HomeManager instead of
                                // opening. The cast expects a Boolean to be stored under that key.
                                if ((boolean) PrefsUtils.getPref(context, "feedbackrecord", false)) {
                                    HomeManager.getInstance().showMessageDialog(context, context.getResources().getString(R.string.homeCueCanNotEnter));
                                } else {
                                    Intent intent7 = new Intent(context, BatteryActivity.class);
                                    context.startActivity(intent7);
                                }
                                break;
                            case 8:
                                if ((boolean) PrefsUtils.getPref(context, "feedbackrecord", false)) {
                                    HomeManager.getInstance().showMessageDialog(context, context.getResources().getString(R.string.homeCueCanNotEnter));
                                } else {
                                    Intent intent8 = new Intent(context, TransmissionActivity.class);
                                    context.startActivity(intent8);
                                }
                                break;
                            // The same torch sequence as in the state 1 branch. Icons here ignore
                            // whiteMode, matching the first tile set's bind code.
                            case 9:
                                if (flashlightOn) {
                                    toggleFlashlight(true);
                                    if (flashlightEnabled) {
                                        flashlightOn = false;
                                        if (connected) {
                                            holder.icon.setImageResource(R.drawable.obdlight_con0);
                                        } else {
                                            holder.icon.setImageResource(R.drawable.obdlight_disc0);
                                        }
                                        try {
                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_times", flashlightStartTimes + 1);
                                            int totalSeconds = (int) ((System.currentTimeMillis() - flashlightStartTime) / 1000 + (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_time", 0));
                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_time", totalSeconds);
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    toggleFlashlight(false);
                                    if (flashlightEnabled) {
                                        flashlightOn = true;
                                        if (connected) {
                                            holder.icon.setImageResource(R.drawable.obdlight_con1);
                                        } else {
                                            holder.icon.setImageResource(R.drawable.obdlight_disc1);
                                        }
                                        flashlightStartTime = System.currentTimeMillis();
                                        flashlightStartTimes = (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_times", 0);
                                    }
                                }
                                break;
                            case 10:
                                Intent intent10 = new Intent(context, EvapAvtivity.class);
                                context.startActivity(intent10);
                                break;
                            default:
                                break;
                        }
                    }

                } else {
                    // With state 1 in the other mode, DTC (4), settings (5), the torch (8), more
                    // functions (9) and feedback (11) act directly. Values 0 to 3, 6, 7 and 10 go
                    // to the prompt dialog, and that dialog's switches cover exactly these values.
                    if (HomeManager.getInstance().getBtConnectState() == 1) {
                        switch (items.get(position).getPosition()) {
                            case 4:
                                Intent intent2 = new Intent(context, DTCActivity.class);
                                context.startActivity(intent2);
                                break;
                            case 5:
                                Intent intent0 = new Intent(context, SettingActivity.class);
                                context.startActivity(intent0);
                                break;
                            // This branch's torch sequence also checks whiteMode so the swapped
                            // icon matches the second set's bind code.
                            case 8:
                                if (flashlightOn) {
                                    toggleFlashlight(true);
                                    if (flashlightEnabled) {
                                        flashlightOn = false;
                                        if (connected) {
                                            if (whiteMode) {
                                                holder.icon.setImageResource(R.drawable.obdlight_con0_whitemode);
                                            } else {
                                                holder.icon.setImageResource(R.drawable.obdlight_con0);
                                            }
                                        } else {
                                            if (whiteMode) {
                                                holder.icon.setImageResource(R.drawable.obdlight_disc0_whitemode);
                                            } else {
                                                holder.icon.setImageResource(R.drawable.obdlight_disc0);
                                            }
                                        }
                                        try {
                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_times", flashlightStartTimes + 1);
                                            int totalSeconds = (int) ((System.currentTimeMillis() - flashlightStartTime) / 1000 + (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_time", 0));
                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_time", totalSeconds);
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    toggleFlashlight(false);
                                    if (flashlightEnabled) {
                                        flashlightOn = true;
                                        if (connected) {
                                            if (whiteMode) {
                                                holder.icon.setImageResource(R.drawable.obdlight_con1_whitemode);
                                            } else {
                                                holder.icon.setImageResource(R.drawable.obdlight_con1);
                                            }
                                        } else {
                                            if (whiteMode) {
                                                holder.icon.setImageResource(R.drawable.obdlight_disc1_whitemode);
                                            } else {
                                                holder.icon.setImageResource(R.drawable.obdlight_disc1);
                                            }
                                        }
                                        flashlightStartTime = System.currentTimeMillis();
                                        flashlightStartTimes = (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_times", 0);
                                    }
                                }
                                break;
                            case 9:
                                Intent intent1 = new Intent(context, MoreFunctionAty.class);
                                context.startActivity(intent1);
                                break;
                            case 11:
                                Intent intent3 = new Intent(context, HelpFeedBackActivity.class);
                                context.startActivity(intent3);
                                break;
                            // The same prompt as in mode 0, but its rst cases follow this set's
                            // values, so for example 6 and 7 are sent here, whereas mode 0 sends 8
                            // and 10.
                            default:
                                final CommonDialog promptDialog = new CommonDialog(context);
                                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_display_remove_display_battery, null);
                                Button btn_display_remove_ok = dialogView.findViewById(R.id.btn_display_remove_ok);
                                Button btn_display_remove_cancel = dialogView.findViewById(R.id.btn_display_remove_cancel);
                                Button btn_display_remove_disconnect = dialogView.findViewById(R.id.btn_display_remove_disconnect);
                                TextView tv_delete_title = dialogView.findViewById(R.id.tv_delete_title);

                                btn_display_remove_ok.setText(context.getString(R.string.retry));
                                btn_display_remove_cancel.setText(context.getString(R.string.help));
                                btn_display_remove_disconnect.setText(context.getString(R.string.homeCueClickModeQuit));
                                tv_delete_title.setText(context.getString(R.string.homeCueClickModePrompt));

                                btn_display_remove_ok.setBackground(context.getDrawable(R.drawable.btnstyle_cancelwhite));
                                btn_display_remove_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                        intent.putExtra("type", 24);
                                        intent.putExtra("direction", 0);
                                        // Values 0 to 3, 6, 7 and 10 send rst equal to the value.
                                        // Any other value sends nothing and only closes the
                                        // dialog.
                                        switch (items.get(position).getPosition()) {
                                            case 0:
                                                intent.putExtra("rst", 0);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 1:
                                                intent.putExtra("rst", 1);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 2:
                                                intent.putExtra("rst", 2);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 3:
                                                intent.putExtra("rst", 3);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 6:
                                                intent.putExtra("rst", 6);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 7:
                                                intent.putExtra("rst", 7);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 10:
                                                intent.putExtra("rst", 10);
                                                context.sendBroadcast(intent);
                                                break;
                                            default:
                                                break;
                                        }
                                        promptDialog.dismiss();
                                    }
                                });
                                // Direction 1 with the same rst table as the retry button above.
                                btn_display_remove_disconnect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                        intent.putExtra("type", 24);
                                        intent.putExtra("direction", 1);
                                        switch (items.get(position).getPosition()) {
                                            case 0:
                                                intent.putExtra("rst", 0);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 1:
                                                intent.putExtra("rst", 1);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 2:
                                                intent.putExtra("rst", 2);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 3:
                                                intent.putExtra("rst", 3);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 6:
                                                intent.putExtra("rst", 6);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 7:
                                                intent.putExtra("rst", 7);
                                                context.sendBroadcast(intent);
                                                break;
                                            case 10:
                                                intent.putExtra("rst", 10);
                                                context.sendBroadcast(intent);
                                                break;
                                            default:
                                                break;
                                        }
                                        promptDialog.dismiss();
                                    }
                                });
                                // As in mode 0, the help button sends direction 2 with no rst
                                // extra.
                                btn_display_remove_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent("bluetooth---service---baseAllautophix");
                                        intent.putExtra("type", 24);
                                        intent.putExtra("direction", 2);
                                        context.sendBroadcast(intent);
                                        promptDialog.dismiss();
                                    }
                                });
                                if (UnitSettings.isFeatureDisabled(context)) {
                                    ThemeManager styleHelper = ThemeManager.getInstance();
                                    styleHelper.applyBackground((RelativeLayout) dialogView.findViewById(R.id.mainback));
                                    styleHelper.applyTextColor((TextView) dialogView.findViewById(R.id.tv_delete_titleblue), 0);
                                    styleHelper.applyTextColor(tv_delete_title, 1);
                                    styleHelper.applyPrimaryStyle(btn_display_remove_ok, context);
                                    styleHelper.applySecondaryStyle(btn_display_remove_cancel, context);
                                    styleHelper.applySecondaryStyle(btn_display_remove_disconnect, context);
                                }
                                HomeManager.getInstance().showCenterDialog(promptDialog, true, dialogView, true);
                                break;
                        }
                    } else {
                        // When the state is anything but 1, every tile in the second set opens its
                        // activity directly except 8, which toggles the torch. Note that value 10
                        // opens the ready-state screen here, not a broadcast.
                        switch (items.get(position).getPosition()) {
                            case 0:
                                Intent intent0 = new Intent(context, VehicleSelfCheckAty.class);
                                context.startActivity(intent0);
                                break;
                            case 1:
                                Intent intent1 = new Intent(context, RealtimeDataAty.class);
                                context.startActivity(intent1);
                                break;
                            case 2:
                                Intent intent2 = new Intent(context, VehicleInformationAty.class);
                                context.startActivity(intent2);
                                break;
                            case 3:
                                Intent intent3 = new Intent(context, OneCodeAty.class);
                                context.startActivity(intent3);
                                break;
                            case 4:
                                Intent intent4 = new Intent(context, DTCActivity.class);
                                context.startActivity(intent4);
                                break;
                            case 5:
                                Intent intent5 = new Intent(context, SettingActivity.class);
                                context.startActivity(intent5);
                                break;
                            case 6:
                                Intent intent6 = new Intent(context, AccelerateAndHorsePowerActivity.class);
                                context.startActivity(intent6);
                                break;
                            case 7:
                                Intent intent7 = new Intent(context, TripActivity.class);
                                context.startActivity(intent7);
                                break;
                            // The same whiteMode-aware torch sequence as in the state 1 branch of
                            // this mode.
                            case 8:
                                if (flashlightOn) {
                                    toggleFlashlight(true);
                                    if (flashlightEnabled) {
                                        flashlightOn = false;
                                        if (connected) {
                                            if (whiteMode) {
                                                holder.icon.setImageResource(R.drawable.obdlight_con0_whitemode);
                                            } else {
                                                holder.icon.setImageResource(R.drawable.obdlight_con0);
                                            }
                                        } else {
                                            if (whiteMode) {
                                                holder.icon.setImageResource(R.drawable.obdlight_disc0_whitemode);
                                            } else {
                                                holder.icon.setImageResource(R.drawable.obdlight_disc0);
                                            }
                                        }
                                        try {
                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_times", flashlightStartTimes + 1);
                                            int totalSeconds = (int) ((System.currentTimeMillis() - flashlightStartTime) / 1000 + (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_time", 0));
                                            PrefsUtils.savePref(context, "userinfo_moduleflashlight_time", totalSeconds);
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    toggleFlashlight(false);
                                    if (flashlightEnabled) {
                                        flashlightOn = true;
                                        if (connected) {
                                            if (whiteMode) {
                                                holder.icon.setImageResource(R.drawable.obdlight_con1_whitemode);
                                            } else {
                                                holder.icon.setImageResource(R.drawable.obdlight_con1);
                                            }
                                        } else {
                                            if (whiteMode) {
                                                holder.icon.setImageResource(R.drawable.obdlight_disc1_whitemode);
                                            } else {
                                                holder.icon.setImageResource(R.drawable.obdlight_disc1);
                                            }
                                        }
                                        flashlightStartTime = System.currentTimeMillis();
                                        flashlightStartTimes = (Integer) PrefsUtils.getPref(context, "userinfo_moduleflashlight_times", 0);
                                    }
                                }
                                break;
                            case 9:
                                Intent intent9 = new Intent(context, MoreFunctionAty.class);
                                context.startActivity(intent9);
                                break;
                            case 10:
                                Intent intent10 = new Intent(context, ReadyStateAty.class);
                                context.startActivity(intent10);
                                break;
                            case 11:
                                Intent intent11 = new Intent(context, HelpFeedBackActivity.class);
                                context.startActivity(intent11);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns 0 until the first ACTION_DOWN on any tile. After that it returns the raw screen X of
     * the most recent touch on any tile, not necessarily the tile that was clicked.
     */
    public int getLastTouchX() {
        return lastTouchX;
    }

    /**
     * Throws a NullPointerException if called before setItems, because items starts as null.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the tile's views so bind does not search the view tree each time. All lookups rely on
     * these ids existing in obdhome_item, and the layout casts rely on those views being
     * RelativeLayouts and ImageViews.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView icon;
        private ImageView redDot;
        private RelativeLayout bottomLayout;
        private RelativeLayout contentLayout;
        private RelativeLayout remainLayout;
        private ImageView leftLine, rightLine;

        /**
         * leftLine and rightLine are only made visible by the whiteMode styling. Otherwise they
         * keep the visibility set in the layout.
         */
        public ItemHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.obd_rvitem_tvshow);
            icon = view.findViewById(R.id.obd_rvitem_ivshow);
            redDot = view.findViewById(R.id.obd_rvitem_ivred);
            bottomLayout = (RelativeLayout) view.findViewById(R.id.obd_rvitem_rebottomshow);
            contentLayout = (RelativeLayout) view.findViewById(R.id.obd_rvitem_reshow);
            remainLayout = (RelativeLayout) view.findViewById(R.id.remain);
            leftLine = (ImageView) view.findViewById(R.id.line_chinaobd_leftline);
            rightLine = (ImageView) view.findViewById(R.id.line_chinaobd_rightline);
        }
    }

    /**
     * Overwritten by every createItemHolder call, so it only ever refers to the most recently
     * created holder. The bind code and listeners use their own holder parameter instead.
     */
    private ItemHolder holder;

    // true turns the torch off, false turns it on
    private void toggleFlashlight(boolean isFlashlightOpen) {
        // The feature check runs on every toggle, so a device without a flash never reaches the
        // camera code, and the caller sees flashlightEnabled false and leaves its state alone.
        if (!isFlashlightSupported()) {
            // The feature check gives the same answer every time, so flashlightEnabled stays
            // cleared. Every later flashlight tap on this adapter only shows the toast and leaves
            // the tile unchanged.
            flashlightEnabled = false;
            ToastUtils.showToast(context, context.getResources().getString(R.string.homeCueNotSupportFlashLight), Toast.LENGTH_SHORT);
        } else {
            // Reset to true before each attempt, so one earlier camera failure does not block
            // later tries. The branches below clear it again if this attempt fails.
            flashlightEnabled = true;
            // A 70 ms vibration runs on every supported toggle, before the camera call, so it
            // happens even when the torch call then fails.
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(70);
            // The argument is the caller's current torch state. true means it is on and should be
            // switched off; false means it is off and should be switched on.
            if (isFlashlightOpen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                        // Camera id "0" is addressed directly. Failures are printed and clear
                        // flashlightEnabled, so the caller keeps its flashlightOn state.
                        cameraManager.setTorchMode("0", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        flashlightEnabled = false;
                    }
                } else {
                    // If no legacy Camera is held, switching off does nothing and
                    // flashlightEnabled stays true, so the caller still marks the torch as off.
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                }
            } else {
                // On API 23 and above the torch is switched on through CameraManager on camera
                // "0", the same id the off branch uses. No Camera object is opened, so the camera
                // field stays null on these versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                        cameraManager.setTorchMode("0", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        flashlightEnabled = false;
                    }
                } else {
                    // The list is scanned for the camera-flash feature even though
                    // isFlashlightSupported already confirmed it. Below API 23, switching on goes
                    // ahead only when a matching entry is found.
                    FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
                    for (FeatureInfo f : features) {
                        if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                            // A Camera that is already held is left as it is, so a second
                            // switch-on neither opens it again nor fails. flashlightEnabled stays
                            // true, so the caller sets flashlightOn.
                            if (camera == null) {
                                try {
                                    camera = Camera.open();
                                    Camera.Parameters parameters = camera.getParameters();
                                    parameters.setFlashMode("torch");
                                    camera.setParameters(parameters);
                                    // With the legacy Camera API, torch mode takes effect with the
                                    // preview running. The Camera is kept in the field so the off
                                    // branch can release it. On an exception the Camera is released
                                    // and flashlightEnabled cleared, so the caller keeps the torch off.
                                    camera.startPreview();
                                } catch (Exception e) {
                                    flashlightEnabled = false;
                                    if (camera != null) {
                                        camera.release();
                                        camera = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the package manager whether the device declares a camera flash. The answer depends on
     * the device, not on permissions or on whether the camera is in use, so camera failures are
     * handled separately in toggleFlashlight.
     */
    private boolean isFlashlightSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

}
