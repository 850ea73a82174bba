/*
 * Shows the help menu and sends each tap to another screen. onCreate inflates the layout, then
 * initViews binds the rows and the close icon and registers this activity as their single click
 * listener. onClick picks the action by view id: the close icon finishes the activity, the
 * connect-device row opens a web page whose URL comes from LegalLinks, and the other two rows open
 * the trouble-code and feedback screens.
 */
package com.telmeno.obdmate.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.dtc.DTCActivity;
import com.telmeno.obdmate.settings.WebActivity;
import com.telmeno.obdmate.tool.LegalLinks;

public class OBDHelpActivity extends BaseActivity implements View.OnClickListener{

	private LegalLinks urlProvider;
	private RelativeLayout connectDeviceLayout;
	private RelativeLayout troubleCodeLayout;
	private RelativeLayout feedbackLayout;
	private ImageView finishButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_obdhelp);
		// Must run after setContentView, because findViewById searches only the inflated layout;
		// called earlier, it would return null and the setOnClickListener calls would throw.
		initViews();
	}
	private void initViews(){
		// Created before any click can arrive, so onClick can ask it for the device connection
		// URL.
		urlProvider = new LegalLinks();
		connectDeviceLayout = findViewById(R.id.re_help_connectdevice);
		troubleCodeLayout = findViewById(R.id.re_help_troublecode);
		feedbackLayout = findViewById(R.id.re_help_feedback);
		connectDeviceLayout.setOnClickListener(this);
		troubleCodeLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		finishButton = findViewById(R.id.iv_help_finish);
		finishButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_help_finish:
				this.finish();
				break;
			case R.id.re_help_connectdevice:
				Intent toWeb = new Intent(this,WebActivity.class);
				// WebActivity must read the same "Title" and "Url" extra keys that are set here.
				toWeb.putExtra("Title",getString(R.string.deviceconnectioninstruction));
				toWeb.putExtra("Url",urlProvider.getDeviceConnectionUrl());
				startActivity(toWeb);
				break;
			case R.id.re_help_troublecode:
				Intent toDTC = new Intent(this,DTCActivity.class);
				startActivity(toDTC);
				break;
			case R.id.re_help_feedback:
				Intent toFeedBack = new Intent(this,OBDHelpFeedBackActivity.class);
				startActivity(toFeedBack);
				break;
		}
	}
}
