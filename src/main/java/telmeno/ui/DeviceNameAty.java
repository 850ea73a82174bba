/*
 * Shows the stored device names as a list and lets the user rename one through a dialog. onCreate
 * resolves the theme mode, then initViews loads the names from HomeManager, binds them to the
 * adapter and wires each row to its own edit dialog. Saving writes the trimmed text to a
 * preference keyed by the row position, reloads the names through HomeManager and rebinds the
 * adapter. White mode restyles both the screen and each dialog.
 */
package telmeno.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telmeno.business.HomeManager;
import telmeno.business.ThemeManager;
import telmeno.business.UnitSettings;
import telmeno.dal.BeanUserBtName;
import telmeno.ui.adapter.UserNameAdapter;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ToastUtils;

import com.telmeno.obdmate.R;

import java.util.ArrayList;

/**
 * Acts as its own click listener, and only the return button is registered with it.
 */
public class DeviceNameAty extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_device_name_aty);
		// whiteMode and themeHelper must be set before initViews runs, because it and the
		// row dialogs branch on them.
		this.whiteMode = UnitSettings.isFeatureDisabled(this);
		this.themeHelper = ThemeManager.getInstance();
		this.initViews();
	}

	/**
	 * Set in initViews and used later by the dialog handlers, both to reload names after a save
	 * and to show the dialog.
	 */
	private HomeManager homeManager;
	private ImageView returnButton;

	/**
	 * Builds the whole screen: the list, the rename dialog wiring and the
	 * theming. It expects whiteMode and themeHelper to be set already.
	 */
	private void initViews() {
		this.homeManager = HomeManager.getInstance();
		returnButton = (ImageView) this.findViewById(
				R.id.setting_communications_return);
		returnButton.setOnClickListener(this);
		deviceListView = (ListView) this.findViewById(R.id.lvdevice);
		// The list position of each name is reused as part of its preference key when the user
		// saves, so the order returned here decides which key each row writes.
		this.userBtNames = this.homeManager.getBtNames(this);
		adapter = new UserNameAdapter(this);
		adapter.setItems(userBtNames);
		this.deviceListView.setAdapter(adapter);
		this.toastLayout = (RelativeLayout) this
				.findViewById(R.id.remaintoastview);
		this.toastText = (TextView) this.findViewById(R.id.tvmaintoastview);

		// Each tap builds a fresh dialog, and position is captured as final so the OK handler
		// saves against the row that was tapped.
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					final int position, long id) {
				final CommonDialog noticeFirstDialog = new CommonDialog(
						DeviceNameAty.this);
				final View noticeFirstView = LayoutInflater.from(
						DeviceNameAty.this).inflate(R.layout.dialog_edit_btname,
						null);
				final EditText editText = (EditText) noticeFirstView
						.findViewById(R.id.et_btname_input);
				// Prefills the field with the row's current name; concatenating with "" turns the
				// value into text.
				editText.setText(""
						+ userBtNames.get(position).getUesrInputName());
				final Button btnOK = (Button) noticeFirstView
						.findViewById(R.id.toast_dialog_btnok);
				btnOK.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Input that trims to nothing keeps the dialog open and only shows a
						// toast; for example "   " trims to length 0.
						if (editText.getText().toString().trim().length() > 0) {
							// The key is "userSaveInput" plus the row position, so the third row
							// (position 2) saves under "userSaveInput2".
							PrefsUtils.savePref(DeviceNameAty.this,
									"userSaveInput" + position, editText
											.getText().toString().trim());
							// Reload after saving so getBtNames reflects the new preference;
							// the field is replaced and handed to the adapter again.
							homeManager.loadBtNames(DeviceNameAty.this);
							userBtNames = homeManager
									.getBtNames(DeviceNameAty.this);
							DeviceNameAty.this.adapter.setItems(userBtNames);
							noticeFirstDialog.dismiss();
						} else {
							ToastUtils
									.showToast(
											DeviceNameAty.this,
											getResources()
													.getString(
															R.string.unit_setting_cue_DataShouldGreaterThan0),
											Toast.LENGTH_SHORT);
						}
					}
				});
				final Button btnCancel = (Button) noticeFirstView
						.findViewById(R.id.toast_dialog_btncancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						noticeFirstDialog.dismiss();
					}
				});

				// In white mode the dialog background, text and both buttons are restyled and the
				// divider line is made visible.
				if (whiteMode) {
					RelativeLayout mainBack = (RelativeLayout) noticeFirstView
							.findViewById(R.id.mainback);
					themeHelper.applyDialogBackground(mainBack);
					themeHelper.applyTextColor(editText, 0);
					themeHelper.applyButtonStyle(btnOK, DeviceNameAty.this);
					themeHelper.applyButtonStyle(btnCancel, DeviceNameAty.this);
					ImageView line = (ImageView) noticeFirstView
							.findViewById(R.id.iv_whitemode_line);
					line.setVisibility(View.VISIBLE);
				}

				homeManager.showDialog(noticeFirstDialog, true,
						noticeFirstView, true);
			}
		});

		// The empty-state view is checked only once, here at load time.
		if (userBtNames.size() == 0) {
			this.toastLayout.setVisibility(View.VISIBLE);
		}
		
		if (this.whiteMode) {
			RelativeLayout tvShowBaseBack = (RelativeLayout) findViewById(R.id.mainback);
			this.themeHelper.applyMainBackground(tvShowBaseBack);
			RelativeLayout tvshowbase_backtit = (RelativeLayout) findViewById(R.id.mainbacktitle);
			this.themeHelper.applyTitleBackground(tvshowbase_backtit);
			ImageView ivwhitemodelefttopfinishshow = (ImageView) findViewById(R.id.ivwhitemodelefttopfinishshow);
			ivwhitemodelefttopfinishshow.setImageResource(R.drawable.return_ui_whitemode);
			this.themeHelper.applyTextColor(toastText, 1);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the return button's id is handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.setting_communications_return:
			this.finish();
			break;
		}
	}

	private boolean whiteMode = false;
	private ThemeManager themeHelper;
	private ListView deviceListView;
	private UserNameAdapter adapter;
	/**
	 * Replaced as a whole by a fresh getBtNames result after each save rather than edited in
	 * place.
	 */
	private ArrayList<BeanUserBtName> userBtNames;
	private RelativeLayout toastLayout;
	private TextView toastText;

}
