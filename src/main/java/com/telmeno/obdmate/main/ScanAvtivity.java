/*
 * Runs a barcode-scanning screen in which the layout's DecoratedBarcodeView is driven by a
 * CaptureManager, configured from the launching intent and any saved state. The activity's
 * lifecycle callbacks and key presses are handed on to the manager and the view.
 */
package com.telmeno.obdmate.main;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanAvtivity extends BaseActivity {

    private DecoratedBarcodeView barcodeView;
    private CaptureManager barcodeCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_avtivity);
        barcodeView = (DecoratedBarcodeView)findViewById(R.id.dbv);
        barcodeCapture = new CaptureManager(this,barcodeView);
        // The manager is set up from the intent and saved state here, before any of the later
        // lifecycle calls reach it.
        barcodeCapture.initializeFromIntent(getIntent(),savedInstanceState);
        barcodeCapture.b();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both onSaveInstanceState overloads forward to the manager, so its state is saved
        // whichever one the framework calls.
        barcodeCapture.onSaveInstanceState(outState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        barcodeCapture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; only when it does not consume the key does normal
        // activity handling run.
        return barcodeView.onKeyDown(keyCode,event) || super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeCapture.d();
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeCapture.c();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        barcodeCapture.e();
    }
}
