/*
 * Shows the scan_avtivity layout on creation; any further behaviour comes from BaseActivity.
 */
package telmeno.ui;

import android.os.Bundle;

import com.telmeno.obdmate.R;

public class ScanAvtivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_avtivity);
    }
}
