/*
 * Shows one saved diagnostic record. It reads a record id from the launching intent, fetches that
 * record from RecordManager, and splits its codes into three lists by group, each code paired with
 * its description. initViews must run before the lists are filled, because it creates the item
 * lists and adapters that onCreate fills and attaches. Labels show the total code count and the
 * important count, and the finish icon closes the screen.
 */
package com.telmeno.obdmate.diagnostics.troublecode;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmeno.obdmate.BaseActivity;
import com.telmeno.obdmate.CodeOneTwoConverter;
import com.telmeno.obdmate.R;
import com.telmeno.obdmate.tool.MyListViewLinearLayout;
import com.telmeno.obdmate.tool.RecordManager;

import java.util.ArrayList;
import java.util.List;

public class OBDDiagnoicRecordDetailActivity extends BaseActivity implements View.OnClickListener{
    private ScrollView scrollView;
    private MyListViewLinearLayout listOne,listTwo,listThree;
    private RecordDetailAdapter adapterOne,adapterTwo,adapterThree;
    private ArrayList<RecordItem> itemsOne,itemsTwo,itemsThree;
    private ImageView finishButton;
    private TextView timeView,totalView,importantView;
    private int importantCount=0,secondCount=0,thirdCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_obddiagnoic_record_detail);
        initViews();
        // The "position" extra carries a record id, not a list index; when it is missing it
        // defaults to 0, and an id with no record leaves all three lists empty and both counters
        // at 0.
        Long position=getIntent().getLongExtra("position",0);
        CodeOneTwoConverter item= RecordManager.getInstance().getRecordById(position);
        if (item !=null){
            timeView.setText(item.getTime());
            List<String> records1=item.getImportantCodes();
            List<String> records1Des=item.getImportantDescriptions();
            List<String> records2=item.getSecondCodes();
            List<String> records2Des=item.getSecondDescriptions();
            List<String> records3=item.getThirdCodes();
            List<String> records3Des=item.getThirdDescriptions();
            if (records1!=null && records1.size() !=0){
                // Code and description lists are paired by index, so each description list needs
                // at least as many entries as its code list; important entries are added without
                // an empty-string check.
                for (int i=0;i<records1.size();i++){
                    importantCount++;
                    // The third constructor argument tags the group: 1 here, 2 and 3 in the loops
                    // below.
                    itemsOne.add(new RecordItem(records1.get(i),records1Des.get(i),1));
                }
            }
            if (records2!=null && records2.size() !=0){
                for (int i=0;i<records2.size();i++){
                    // Second and third group entries are skipped when either the code or its
                    // description is empty: codes ["A", ""] with descriptions ["d1", "d2"] add
                    // only A, so secondCount becomes 1.
                    if (!records2.get(i).equals("") && !records2Des.get(i).equals("") ){
                        secondCount++;
                        itemsTwo.add(new RecordItem(records2.get(i),records2Des.get(i),2));
                    }
                }
            }
            if (records3!=null && records3.size() !=0){
                for (int i=0;i<records3.size();i++){
                    if (!records3.get(i).equals("") && !records3Des.get(i).equals("")){
                        thirdCount++;
                        itemsThree.add(new RecordItem(records3.get(i),records3Des.get(i),3));
                    }
                }
            }
        }
        // The total is the sum of the kept entries in all three groups; only the important count
        // also gets its own label.
        totalView.setText((importantCount+secondCount+thirdCount)+"");
        importantView.setText(importantCount+"");
        adapterOne.setData(itemsOne);
        adapterTwo.setData(itemsTwo);
        adapterThree.setData(itemsThree);
        listOne.setAdapter(adapterOne);
        listTwo.setAdapter(adapterTwo);
        listThree.setAdapter(adapterThree);
    }

    private void initViews() {
        scrollView = findViewById(R.id.src_diagnoic_record);
        listOne = findViewById(R.id.lv_diagnostic_record_one);
        listTwo = findViewById(R.id.lv_diagnostic_record_two);
        listThree = findViewById(R.id.lv_diagnostic_record_three);
        // One adapter and one item list per group, created here so onCreate can fill them after
        // the record loads.
        adapterOne =new RecordDetailAdapter(this);
        adapterTwo =new RecordDetailAdapter(this);
        adapterThree =new RecordDetailAdapter(this);
        itemsOne =new ArrayList<>();
        itemsTwo =new ArrayList<>();
        itemsThree =new ArrayList<>();
        finishButton = findViewById(R.id.iv_codedetail_finish);
        finishButton.setOnClickListener(this);
        timeView = findViewById(R.id.tv_diagnoci_detail_time);
        totalView =findViewById(R.id.tv_coderecord_total);
        importantView = findViewById(R.id.tv_coderecord_important);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_codedetail_finish:
                finish();
                break;
        }
    }
}
