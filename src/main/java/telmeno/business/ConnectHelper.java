/*
 * Seeds the app's local tables with default settings, gauge layouts and vehicle-data definitions,
 * and turns diagnostic readings into saved records. initData makes sure the settings row with id 1
 * exists and fills its item-order lists once. It then runs six seeding steps in a fixed order;
 * each is gated by a row-1 flag or a stored key and marks itself done only after its inserts. Five
 * of the six steps first clear their own table, so a step cut short is rebuilt from nothing on the
 * next call. initDefaults writes five default rows for each of the nine gauges initGauges creates,
 * and addDasGauge adds five more for every gauge it appends. The static save methods copy UI item
 * lists into string lists, replacing commas in the text fields they touch, then add the current
 * time and the selected vehicle id and insert one record per call.
 */
package telmeno.business;

import android.app.Activity;
import android.content.Context;

import telmeno.MainApplication;
import telmeno.dal.BeanMonitorsOTwo;
import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.DefaltL;
import telmeno.dal.DefaultTool;
import telmeno.dal.DiaRecordL;
import telmeno.dal.DiaRecordTool;
import telmeno.dal.DiagnoicPidTool;
import telmeno.dal.DiagnoicReportL;
import telmeno.dal.DiagnoicReportTool;
import telmeno.dal.DiagnoicpidL;
import telmeno.dal.FileL;
import telmeno.dal.FileLTool;
import telmeno.dal.FreemCodeL;
import telmeno.dal.FreemCodeTool;
import telmeno.dal.PageL;
import telmeno.dal.PageTool;
import telmeno.dal.PidL;
import telmeno.dal.PidTool;
import telmeno.dal.SaveL;
import telmeno.dal.SaveTool;
import telmeno.dal.SelectItem;
import telmeno.dal.TransmissL;
import telmeno.dal.TransmissTool;
import telmeno.widget.util.AppLogger;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.ScreenUtils;

import com.telmeno.dal.CommonBean;
import com.telmeno.obdmate.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no fields. All state lives in the storage singletons reached through getOutInstance(), so
 * any instance can be used, and the static methods can be called without one. Row 1 of the
 * SaveTool table acts as the shared settings record that every init step reads and updates.
 */
public class ConnectHelper {

    /**
     * Entry point for first-run setup; it is safe to call on every start because each part checks
     * its own marker before writing. The activity is used for preference lookups here and for the
     * orientation check in initGauges. Row 1 must exist before any step below runs, which is why
     * creating it comes first.
     */
    public void initData(Activity context) {
        // Creates the settings row only when no row with id 1 is stored. Everything later in this
        // class reads row 1 back with getById(1L), so this insert has to end up as that row for
        // the rest of initData to work.
        if (!SaveTool.getOutInstance().isSaveById(1L)) {
            AppLogger.logDebug("进来存SaveTool了");
            // A fresh settings object with every step flag (SaveDasTool, SavePage, SaveDefault,
            // SavePid, SaveDiagnoicPid) set to false, so each init step below runs on a new
            // install. The HUD fields, vehicle number, purchase counter and connection
            // name/address get fixed starting values, with the connection strings left empty.
            SaveL saveL = new SaveL();
            saveL.setId(null).setSaveThis(true).setSaveDasTool(false).setClassOrCus(false).setSavePage(false).setSaveDefault(false)
                    .setBringFirst(1).setSavePid(false).setSaveDiagnoicPid(false).setHudOneTitle(1).setHudOneValue(2).setHudOneUnits(2)
                    .setHudTwoValue(2).setHudTwoUnits(2).setHudThreeTitle(2).setHudThreeValue(2).setHudThreeUnits(2).setHudFourTitle(2)
                    .setHudFourValue(2).setHudFourUnits(2).setHudFiveTitle(2).setHudFiveValue(2).setHudFiveUnits(2).setHudSixTitle(2)
                    .setHudSixValue(2).setHudSixUnits(2).setiIsWelcome(false).setVehicleNum(0L).setMemberBuy(0).setComConnectMethodName("")
                    .setComConnectMethodAddress("").setHudTwoTitle(2);
            // Only reached on first run; on later calls the existing row 1 is kept as is,
            // including any choices the user has made.
            SaveTool.getOutInstance().insertBean(saveL);
        }
        // Reads the stored upgrade marker, with 0 as the fallback when the key has never been
        // written. That fallback routes a fresh install into the default branch of the switch
        // below; only a stored value of exactly 1 selects the first branch.
        int code = (int) PrefsUtils.getPref(context, "updataDBonUpgradeOldVer6", 0);
        // Built fresh on each call but only filled and saved when the row's sort marker is still
        // 0.
        ArrayList<Integer> mainItemSort = new ArrayList<>();
        // Read again after the optional insert above, so this copy of row 1 is the stored one even
        // on first run.
        SaveL saveL = SaveTool.getOutInstance().getById(1L);
        // The marker works as a done flag. It is set to 1 together with the list further down, so
        // the order is written once and later user reordering is never overwritten by this method.
        if (saveL.getObdMainItemSort() == 0) {
            // Chooses between two orders of the same eleven item indexes 0 to 10; they differ only
            // in sequence, never in content.
            switch (code) {
                case 1:
                    AppLogger.logDebug("进来存了   1.0升级来的");
                    // Upgrade case: items keep their natural order, so position 0 holds item 0,
                    // position 1 holds item 1, and so on up to 10.
                    mainItemSort.add(0);
                    mainItemSort.add(1);
                    mainItemSort.add(2);
                    mainItemSort.add(3);
                    mainItemSort.add(4);
                    mainItemSort.add(5);
                    mainItemSort.add(6);
                    mainItemSort.add(7);
                    mainItemSort.add(8);
                    mainItemSort.add(9);
                    mainItemSort.add(10);
                    break;
                default:
                    AppLogger.logDebug("进来存了   1.1直接安装的");
                    // Fresh-install case: a fixed permutation in which item 3 comes first and item
                    // 9 comes last, for example position 2 holds item 7 and position 7 holds item
                    // 10.
                    mainItemSort.add(3);
                    mainItemSort.add(1);
                    mainItemSort.add(7);
                    mainItemSort.add(0);
                    mainItemSort.add(2);
                    mainItemSort.add(5);
                    mainItemSort.add(4);
                    mainItemSort.add(10);
                    mainItemSort.add(8);
                    mainItemSort.add(6);
                    mainItemSort.add(9);
                    break;
            }
            // The list and its marker are set on the same object and saved by the single update
            // below, so the stored row never holds the new order without the marker, or the
            // reverse.
            saveL.setObdItemSort(mainItemSort);
            saveL.setObdMainItemSort(1);
            SaveTool.getOutInstance().upDateById(saveL);
        }
        // Read once more because row 1 was possibly just rewritten; using the older saveL object
        // here could write stale fields back on the next update.
        SaveL saveLive = SaveTool.getOutInstance().getById(1L);
        // Separate marker for a second order list, handled the same way: filled once while the
        // marker is 0 and then marked with 1.
        if(saveLive.getObdMainDomesticItemSort()==0){
            ArrayList<Integer> domesticItemSort = new ArrayList<>();
            // Same eleven-entry permutation as the fresh-install order, in the same sequence,
            // followed by a twelfth entry, item 11, so this list always has twelve entries.
            domesticItemSort.add(3);
            domesticItemSort.add(1);
            domesticItemSort.add(7);
            domesticItemSort.add(0);
            domesticItemSort.add(2);
            domesticItemSort.add(5);
            domesticItemSort.add(4);
            domesticItemSort.add(10);
            domesticItemSort.add(8);
            domesticItemSort.add(6);
            domesticItemSort.add(9);
            domesticItemSort.add(11);
            saveLive.setObdDomesticItemSort(domesticItemSort);
            saveLive.setObdMainDomesticItemSort(1);
            // Saves the twelve-entry list and its marker in one update of row 1.
            SaveTool.getOutInstance().upDateById(saveLive);
        }

        // The steps run in this order; each checks its own marker, so on a normal restart all six
        // return almost at once. initGauges needs the activity for the orientation check; the
        // others take no arguments.
        initGauges(context);
        initPages();
        initDefaults();
        initPids();
        initDiagnoicPids();
        initFileSettings();
    }

    /**
     * Writes nine gauge rows spread over three pages, with positions given as percentages of the
     * longer screen side worked out from stored screen sizes. Page 3 gets a 2 by 3 grid of style 2
     * gauges, page 2 two larger style 1 gauges stacked vertically, page 1 a single style 0 gauge
     * centred on screen.
     */
    public static void initGauges(Activity context) {
        // Skipped once row 1 reports the gauges as saved, so user edits to gauge rows survive
        // later starts.
        if (!SaveTool.getOutInstance().getById(1L).getSaveDasTool()) {
            AppLogger.logDebug("进来了initDasl");
            // Both start at 0; they keep that value if the preferences were never stored, because
            // getPref falls back to 0.
            int scrnMaxDimension = 0,scrnMinDimension = 0;
            try {
                // An orientation value of 1 takes the stored width as the short side and height
                // plus status bar as the long side directly; any other value compares the two to
                // find which is which.
                int type = HomeManager.getInstance().computeOrientation(context);
                if(type == 1) {
                    // Height has the status-bar height added before use, so the long side counts
                    // the whole screen.
                    scrnMinDimension = (int) PrefsUtils.getPref(MainApplication.getAppContext(), "screenWidth", 0);
                scrnMaxDimension = (int)PrefsUtils.getPref(MainApplication.getAppContext(),"screenHeight",0) + ScreenUtils.getStatusBarHeight(MainApplication.getAppContext());
                }else {
                    // Example: width 1080, height 1920 and status bar 80 give a short side of
                    // min(1080, 2000) = 1080 and a long side of max(1080, 2000) = 2000. The same
                    // numbers come out whichever way round the two preferences were stored.
                    scrnMinDimension = Math.min((int)PrefsUtils.getPref(MainApplication.getAppContext(),"screenWidth", 0) ,(int)PrefsUtils.getPref(MainApplication.getAppContext(),"screenHeight",0) + ScreenUtils.getStatusBarHeight(MainApplication.getAppContext()));
                    scrnMaxDimension = Math.max((int)PrefsUtils.getPref(MainApplication.getAppContext(),"screenWidth", 0) ,(int)PrefsUtils.getPref(MainApplication.getAppContext(),"screenHeight",0) + ScreenUtils.getStatusBarHeight(MainApplication.getAppContext()));
                }
            } catch (Exception ex) {
                // Only the long side is reset here; the short side keeps whatever was assigned
                // before the exception. With a long side of 0, the float divisions below do not
                // throw but yield infinite or NaN top positions.
                scrnMaxDimension = 0;
            }
            // Three rows of gauges at 0.4 of the short side each make up 1.2 of the short side;
            // with a short side of 1080 this is 1296.
            float gaugeHeight = 1.2f * scrnMinDimension;
            // Vertical space left once the gauge rows are placed; with a long side of 2000 it is
            // 2000 - 1296 = 704. It goes negative when the long side is under 1.2 times the short
            // side.
            float padding = scrnMaxDimension - gaugeHeight;
            // The leftover is cut into four equal gaps, one above each of the three rows and one
            // below the last: 704 / 4 = 176.
            float paddingScale = padding / 4f;
            // The gap as a fraction of the long side, 176 / 2000 = 0.088, which the tops below
            // multiply by 100 to get percentages.
            float paddingtoit = paddingScale / scrnMaxDimension;
            // Clears every gauge row before writing, so running this step again after an
            // interrupted pass never leaves duplicates.
            DasTool.getOutInstance().deletaAll();
            // One object is reused for all nine rows. Each chain sets its id to null and rewrites
            // every field, so no id value carries from one row to the next, and each row differs
            // from the previous one only in the values its chain sets. The first row sits at the
            // top left of page 3: left 6.667 with width 40.
            DasL dasL = new DasL();
            //第一排 style ==2
            dasL.setId(null).setStyle(2).setWidth(40).setLeft(6.667f).setTop(paddingtoit*100f).setInnerColor("0a0a0a").setOuterColor("383737")
                    .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                    .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                    .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                    .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                    .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                    .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                    .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                    .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                    .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                    .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                    .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                    .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                    .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                    .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                    .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                    .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                    .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                    .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                    .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                    .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                    .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                    .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                    .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                    .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(70).setValueMin(0).setPageId(3).setBringFirst(1)
                    .setPid(0x15).setFloatNumaber(2).setMulThousand(0).setMultiplyOneThousand(false);
            // Top row, left column: top is 0.088 * 100 = 8.8 in the example, one gap down from the
            // edge.
            DasTool.getOutInstance().insertBean(dasL);

            // Top row, right column. With width 40, left 6.667 and left 53.333 leave three equal
            // margins of 6.667 across the 100-unit width: 6.667, then 46.667 to 53.333, then
            // 93.333 to 100.
            dasL.setId(null).setStyle(2).setWidth(40).setLeft(53.333f).setTop(paddingtoit*100f).setInnerColor("0a0a0a").setOuterColor("383737")
                    .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                    .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                    .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                    .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                    .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                    .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                    .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                    .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                    .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                    .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                    .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                    .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                    .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                    .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                    .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                    .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                    .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                    .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                    .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                    .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                    .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                    .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                    .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                    .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(100).setValueMin(0).setPageId(3).setBringFirst(1)
                    .setPid(0x16).setFloatNumaber(2).setMulThousand(0).setMultiplyOneThousand(false);
            // Second row-one gauge written; every page 3 gauge uses style 2 and bringFirst 1.
            DasTool.getOutInstance().insertBean(dasL);
            //第二排 style ==2
            dasL.setId(null).setStyle(2).setWidth(40).setLeft(6.667f).setTop((paddingtoit*2f+0.4f* scrnMinDimension/scrnMaxDimension)*100f).setInnerColor("0a0a0a").setOuterColor("383737")
                    .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                    .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                    .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                    .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                    .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                    .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                    .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                    .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                    .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                    .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                    .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                    .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                    .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                    .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                    .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                    .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                    .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                    .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                    .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                    .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                    .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                    .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                    .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                    .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(70).setValueMin(-70).setPageId(3).setBringFirst(1)
                    .setPid(0x13).setFloatNumaber(2).setMulThousand(0).setMultiplyOneThousand(false);
            // This gauge is the only page 3 one with a negative minimum, -70, so its scale is
            // centred on zero.
            DasTool.getOutInstance().insertBean(dasL);

            // Right column of the second row, same top as its left neighbour.
            dasL.setId(null).setStyle(2).setWidth(40).setLeft(53.333f).setTop((paddingtoit*2f+0.4f* scrnMinDimension/scrnMaxDimension)*100f).setInnerColor("0a0a0a").setOuterColor("383737")
                    .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                    .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                    .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                    .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                    .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                    .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                    .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                    .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                    .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                    .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                    .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                    .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                    .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                    .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                    .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                    .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                    .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                    .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                    .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                    .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                    .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                    .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                    .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                    .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(100).setValueMin(0).setPageId(3).setBringFirst(1)
                    .setPid(0x5).setFloatNumaber(2).setMulThousand(0).setMultiplyOneThousand(false);
            // Fourth page 3 gauge written.
            DasTool.getOutInstance().insertBean(dasL);
            //第三排 style ==2
            dasL.setId(null).setStyle(2).setWidth(40).setLeft(6.667f).setTop((paddingtoit*3f+0.8f* scrnMinDimension/scrnMaxDimension)*100f).setInnerColor("0a0a0a").setOuterColor("383737")
                    .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                    .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                    .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                    .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                    .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                    .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                    .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                    .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                    .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                    .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                    .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                    .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                    .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                    .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                    .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                    .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                    .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                    .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                    .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                    .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                    .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                    .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                    .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                    .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(80).setValueMin(0).setPageId(3).setBringFirst(1)
                    .setPid(0x14).setFloatNumaber(2).setMulThousand(0).setMultiplyOneThousand(false);
            // Fifth page 3 gauge written.
            DasTool.getOutInstance().insertBean(dasL);

            // Right column of the third row; this completes the six page 3 gauges.
            dasL.setId(null).setStyle(2).setWidth(40).setLeft(53.333f).setTop((paddingtoit*3f+0.8f* scrnMinDimension/scrnMaxDimension)*100f).setInnerColor("0a0a0a").setOuterColor("383737")
                    .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                    .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                    .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                    .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                    .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                    .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                    .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                    .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                    .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                    .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                    .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                    .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                    .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                    .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                    .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                    .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                    .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                    .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                    .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                    .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                    .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                    .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                    .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                    .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(20).setValueMin(0).setPageId(3).setBringFirst(1)
                    .setPid(0x5a).setFloatNumaber(2).setMulThousand(0).setMultiplyOneThousand(false);
            // Last page 3 row. From here on the chains switch page, style and width.
            DasTool.getOutInstance().insertBean(dasL);
            //第二页 style ==1，第一页 style ==0
            float size = padding/3f;
            // 234.7 / 2000 ≈ 0.1173 of the long side per gap.
            float sizetoit = size / scrnMaxDimension;
            // Upper page 2 gauge, width 60 with left 20, so it is centred with 20 on each side.
            // Top is one gap: ≈ 11.73 in the example.
            dasL.setId(null).setStyle(1).setWidth(60).setLeft(20f).setTop(sizetoit*100f).setInnerColor("0a0a0a").setOuterColor("383737")
                    .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                    .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                    .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                    .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                    .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                    .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                    .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                    .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                    .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                    .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                    .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                    .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                    .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                    .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                    .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                    .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                    .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                    .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                    .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                    .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                    .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                    .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                    .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                    .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(200).setValueMin(0).setPageId(2).setBringFirst(1)
                    .setPid(0x12).setFloatNumaber(2).setMulThousand(0).setMultiplyOneThousand(false);
            // Upper page 2 gauge written.
            DasTool.getOutInstance().insertBean(dasL);

            // Lower page 2 gauge: two gaps plus one 0.6-short-side gauge above it. Example:
            // (0.1173 * 2 + 0.6 * 0.54) * 100 ≈ (0.2347 + 0.324) * 100 ≈ 55.87.
            dasL.setId(null).setStyle(1).setWidth(60).setLeft(20f).setTop((sizetoit*2f+0.6f* scrnMinDimension/scrnMaxDimension)*100f).setInnerColor("0a0a0a").setOuterColor("383737")
                    .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                    .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                    .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                    .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                    .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                    .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                    .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                    .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                    .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                    .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                    .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                    .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                    .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                    .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                    .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                    .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                    .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                    .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                    .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                    .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                    .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                    .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                    .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                    .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(110).setValueMin(0).setPageId(2).setBringFirst(1)
                    .setPid(0x6).setFloatNumaber(2).setMulThousand(0).setMultiplyOneThousand(false);
            // Second and last page 2 gauge written.
            DasTool.getOutInstance().insertBean(dasL);


            // The single page 1 gauge, width 80 with left 10, is centred both ways: the top is
            // half the space left by a 0.8-short-side gauge. Example: ((2000 - 864) / 2) / 2000 *
            // 100 = 568 / 2000 * 100 = 28.4. It is the only seeded gauge with a scale up to 8000,
            // a thousand factor of 3 and the multiply-by-one-thousand flag on.
            dasL.setId(null).setStyle(0).setWidth(80).setLeft(10f).setTop(((scrnMaxDimension-0.8f* scrnMinDimension)/2f)/scrnMaxDimension*100f).setInnerColor("0a0a0a").setOuterColor("383737")
                    .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                    .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                    .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                    .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                    .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                    .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                    .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                    .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                    .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                    .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                    .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                    .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                    .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                    .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                    .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                    .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                    .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                    .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                    .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                    .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                    .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                    .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("388373").setTopOuterColorThree("0a0a0a")
                    .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                    .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(8000).setValueMin(0).setPageId(1).setBringFirst(1)
                    .setPid(0x11).setFloatNumaber(2).setMulThousand(3).setMultiplyOneThousand(true);
            // Ninth and last insert; initDefaults later writes five default rows for each of these
            // nine gauges.
            DasTool.getOutInstance().insertBean(dasL);
            // Until this line runs nothing in this method changes row 1, so a pass cut short
            // leaves the guard open and the next pass starts again from deletaAll.
            SaveTool.getOutInstance().upDateDaslById(1L,true);
        }

    }

    /**
     * Writes three empty page rows, one for each page id 1 to 3 that initGauges places gauges on.
     */
    public static void initPages() {
        if (!SaveTool.getOutInstance().getById(1L).getSavePage()) {
            AppLogger.logDebug("进来了initDasl");
            // The table is cleared first so a rerun after an interrupted pass still ends with
            // exactly three rows.
            PageTool.getOutInstance().deleteAll();
            PageL pageL = new PageL();
            // Same object, id set to null before each insert, so three separate rows are written
            // with no other fields set.
            pageL.setId(null);
            PageTool.getOutInstance().insertBean(pageL);
            pageL.setId(null);
            PageTool.getOutInstance().insertBean(pageL);
            pageL.setId(null);
            PageTool.getOutInstance().insertBean(pageL);
            // Marks the page step done only after all three inserts.
            SaveTool.getOutInstance().upDatePagelById(1L,true);
        }
    }

    /**
     * Writes the default gauge definitions: five styles for each gauge number 1 to 9.
     */
    public static void initDefaults() {
        if (!SaveTool.getOutInstance().getById(1L).getSaveDefault()) {
            AppLogger.logDebug("进来了defaultL");
            // Cleared first, like the other seeding steps, so a rerun never doubles the rows.
            DefaultTool.getOutInstance().deletaAll();
            // Nine calls at five rows each give 45 rows. The numbers 1 to 9 line up with the nine
            // gauges initGauges creates, and addDasGauge continues the count from 10.
            addDefaultGauges(1);
            addDefaultGauges(2);
            addDefaultGauges(3);
            addDefaultGauges(4);
            addDefaultGauges(5);
            addDefaultGauges(6);
            addDefaultGauges(7);
            addDefaultGauges(8);
            addDefaultGauges(9);
            // Marks the defaults step done after all 45 inserts.
            SaveTool.getOutInstance().upDateDefalutlById(1L,true);
        }
    }

    /**
     * Inserts five default rows, styles 0 to 4, for one gauge number. The number is stored in each
     * row's width field, so that field groups the five rows; for gauge 4 all five rows carry width
     * 4.
     */
    public static void addDefaultGauges(int which_Gauge) {
        // One object for all five rows, so any field a later chain does not set keeps the value
        // from the row written before it.
        DefaltL defaltL = new DefaltL();

        // Style 0 row. It sets the first-style and second-style fields, but not the second-style
        // angle, tick and pointer fields; those are still unset on this fresh object.
        defaltL.setId(null).setStyle(0).setWidth(which_Gauge).setLeft(6.667f).setTop(1.748f).setInnerColor("0a0a0a").setOuterColor("383737")
                .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(9).setUnitsVer(50).setUnitsHor(52).setMajorWidth(20)
                .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(24).setMinorColor("ffffffff").setLableShow(true)
                .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(174)
                .setRangeEndAngle(52).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                .setCenterBorderWidth(50) .setBackColorTwo("00a6ff") .setBackRadTwo(60).setTitleColorTwo("757476").setTitleSizeTwo(8)
                .setTitlePositionTwo(40).setValueShowTwo(true).setValueColorTwo("ffffffff").setValueSizeTwo(18).setValuePositionTwo(60)
                .setUnitsColorTwo("757476").setUnitsSizeTwo(8).setUnitsPositionTwo(73).setPointerColorTwo("ffffffff").setPointerWidthTwo(2)
                .setRangeShowTwo(true).setRangeColorTwo("00a6ff") .setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                .setUnitsPositionThree(78).setFrameColorThree("000000").setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false)
                .setValueMax(70).setValueMin(0).setPageId(3).setPid(0x15).setFloatNumaber(2).setMultiplyOneThousand(false);
        // Style 0 written; the next chains reuse this object.
        DefaultTool.getOutInstance().insertBean(defaltL);

        // Style 1 row. This chain does not touch the first-style fields (inner and outer colour,
        // angles, pointer), so it stores the values set by the style 0 chain above.
        defaltL.setId(null).setStyle(1).setWidth(which_Gauge).setLeft(6.667f).setTop(1.748f)
                .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                .setMinorHeightTwo(27).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                .setLableOffsetTwo(94).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(338).setRangeEndAngleTwo(244)
                .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(70).setValueMin(0).setPageId(3).setPid(0x15)
                .setFloatNumaber(2).setMultiplyOneThousand(false);
        // Style 1 written.
        DefaultTool.getOutInstance().insertBean(defaltL);

        // Style 2 row, same reuse: first-style fields come from the style 0 chain, and most
        // second-style fields repeat the style 1 values, with minor tick height 42, label offset
        // 100 and range angles 313 to 248 in place of 27, 94 and 338 to 244.
        defaltL.setId(null).setStyle(2).setWidth(which_Gauge).setLeft(6.667f).setTop(1.748f)
                .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("383737").setTopOuterColorThree("0a0a0a")
                .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(70).setValueMin(0).setPageId(3).setPid(0x15)
                .setFloatNumaber(2).setMultiplyOneThousand(false);
        // Style 2 written.
        DefaultTool.getOutInstance().insertBean(defaltL);

        // Style 3 row, placed at left 53.333 rather than 6.667. It rewrites the first-style fields
        // with its own values (angles 30 to 330, range hidden) but keeps the second-style angles
        // and ticks set by the style 2 chain, since it only sets the basic second-style fields.
        defaltL.setId(null).setStyle(3).setWidth(which_Gauge).setLeft(53.333f).setTop(1.748f).setInnerColor("ff000000").setOuterColor("67ffffff")
                .setStart(30).setEnd(330).setTitleColor("ffffff").setTiteSize(9).setTitlePosition(41).setValueColor("ffffff").setValueShow(true)
                .setValueSize(18).setValuePosition(53).setUnitsColor("ffffff").setUnitsSize(6).setUnitsVer(50).setUnitsHor(61).setMajorWidth(13)
                .setMajorHeight(54).setMajorColor("ffffffff").setMinorWidth(5).setMinorHeight(27).setMinorColor("ffffffff").setLableShow(true)
                .setLableRotate(false).setLableSize(11).setLableOffset(78).setPointerShow(true).setPointerWidth(18).setPointerLength(100)
                .setPointerColor("ffff0040").setPointerRad(19).setCenterColor("ffff0040").setRangeVisible(false).setRangeStartAngle(0)
                .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                .setTopBottomWidth(72).setTopBorderWidth(92).setLableVer(50).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("ff000000").setCenterTopColor("ff000000")
                .setCenterBorderWidth(20) .setBackColorTwo("00a6ff") .setBackRadTwo(60).setTitleColorTwo("757476").setTitleSizeTwo(8)
                .setTitlePositionTwo(40).setValueShowTwo(true).setValueColorTwo("ffffffff").setValueSizeTwo(18).setValuePositionTwo(60)
                .setUnitsColorTwo("757476").setUnitsSizeTwo(8).setUnitsPositionTwo(73).setPointerColorTwo("ffffffff").setPointerWidthTwo(2)
                .setRangeShowTwo(true).setRangeColorTwo("00a6ff") .setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                .setUnitsPositionThree(78).setFrameColorThree("000000").setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false)
                .setValueMax(100).setValueMin(0).setPageId(3).setPid(0x16).setFloatNumaber(2).setMultiplyOneThousand(false);
        // Style 3 written.
        DefaultTool.getOutInstance().insertBean(defaltL);

        // Style 4 row with its own first-style colours and a visible range from 298 to 144; the
        // fields it does not set come from the style 3 row.
        defaltL.setId(null).setStyle(4).setWidth(which_Gauge).setLeft(53.333f).setTop(1.748f).setInnerColor("ff000000").setOuterColor("ff000000")
                .setStart(30).setEnd(330).setTitleColor("ffffff").setTiteSize(13).setTitlePosition(38).setValueColor("ffffff").setValueShow(true)
                .setValueSize(30).setValuePosition(56).setUnitsColor("ffffff").setUnitsSize(11).setUnitsVer(50).setUnitsHor(68).setMajorWidth(9)
                .setMajorHeight(33).setMajorColor("ffffffff").setMinorWidth(9).setMinorHeight(33).setMinorColor("ffffffff").setLableShow(true)
                .setLableRotate(false).setLableSize(6).setLableOffset(86).setPointerShow(true).setPointerWidth(28).setPointerLength(76)
                .setPointerColor("ff00e9e6").setPointerRad(26).setCenterColor("ffe6e6e6").setRangeVisible(true).setRangeStartAngle(298)
                .setRangeEndAngle(144).setRangeColor("ff25a7d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(31)
                .setTopBottomWidth(72).setTopBorderWidth(100).setLableVer(49).setPathOut(66).setPathIn(75).setRangeBottonColor("ff4000ff")
                .setRangeBorderColor("ffffffff").setRangeBorderWidth(0).setPoint_border(0).setPoint_border_color("ff00e9e6").setCenterTopColor("ff000000")
                .setCenterBorderWidth(27) .setBackColorTwo("00a6ff") .setBackRadTwo(60).setTitleColorTwo("757476").setTitleSizeTwo(8)
                .setTitlePositionTwo(40).setValueShowTwo(true).setValueColorTwo("ffffffff").setValueSizeTwo(18).setValuePositionTwo(60)
                .setUnitsColorTwo("757476").setUnitsSizeTwo(8).setUnitsPositionTwo(73).setPointerColorTwo("ffffffff").setPointerWidthTwo(2)
                .setRangeShowTwo(true).setRangeColorTwo("00a6ff") .setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                .setUnitsPositionThree(78).setFrameColorThree("000000").setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false)
                .setValueMax(100).setValueMin(0).setPageId(3).setPid(0x16).setFloatNumaber(2).setMultiplyOneThousand(false);
        // Fifth row for this gauge number; each call always adds exactly five rows.
        DefaultTool.getOutInstance().insertBean(defaltL);
    }


    /**
     * Writes the vehicle data definitions: pid number, long and short name, units and an int value
     * range. Gauges and saved records refer to them by pid.
     */
    private void initPids() {
        if (!SaveTool.getOutInstance().getById(1L).getSavePid()) {
            // Cleared first so a rerun after an interrupted pass starts from an empty table.
            PidTool.getOutInstance().deleteAll();
            AppLogger.logDebug("进来存pid");
            // One object reused for every row; addPid below reuses the same object.
            PidL pidL = new PidL();
            // The first twelve rows are written inline. They include every pid used by the nine
            // gauges initGauges creates (0x05, 0x06, 0x11 to 0x16 and 0x5a), plus 0x0F, 0x10 and
            // 0x45.
            pidL.setId(null).setPid(0x12).setLongName("Vehicle Speed").setShortName("VSS").setUnits("km/h").setMin(0).setMax(200);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x11).setLongName("Engine RPM").setShortName("RPM").setUnits("/min").setMin(0).setMax(8000);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x15).setLongName("Air Flow Rate from Mass Air Flow Sensor").setShortName("MAF").setUnits("g/s").setMin(0).setMax(70);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x16).setLongName("Absolute Throttle Position").setShortName("TP").setUnits("%").setMin(0).setMax(100);
            PidTool.getOutInstance().insertBean(pidL);
            // One of the few rows with a negative lower bound in this group, -64 to 63.
            pidL.setId(null).setPid(0x13).setLongName("Ignition Timing Advance for #1 Cylinder").setShortName("SPARKADV").setUnits("°").setMin(-64).setMax(63);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x14).setLongName("Intake Air Temperature").setShortName("IAT").setUnits("℃").setMin(0).setMax(80);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x45).setLongName("Barometric Pressure").setShortName("BARO").setUnits("kpa").setMin(0).setMax(110);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x5a).setLongName("Control module voltage").setShortName("VPWR").setUnits("V").setMin(0).setMax(20);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x06).setLongName("Engine Coolant Temperature").setShortName("ECT").setUnits("℃").setMin(-40).setMax(215);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x05).setLongName("Calculated LOAD Value").setShortName("LOAD_PCT").setUnits("%").setMin(0).setMax(100);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x0F).setLongName("Fuel Rail Pressure (gauge)").setShortName("FRP").setUnits("kPa").setMin(0).setMax(765);
            PidTool.getOutInstance().insertBean(pidL);
            pidL.setId(null).setPid(0x10).setLongName("Intake Manifold Absolute Pressure").setShortName("MAP").setUnits("kPa").setMin(0).setMax(100);
            PidTool.getOutInstance().insertBean(pidL);

            // The rest go through addPid: 156 calls, one row each, so this step ends with 168
            // rows. Entries whose units are a single space are stored exactly like that, not as
            // empty strings.
            addPid(pidL, 0x2, "DTC that caused required freeze frame data storage", "DTCFRZF", " ", 0, 100);
            addPid(pidL, 0x3, "Fuel system 1 status", "FUELSYS1", " ", 0, 100);
            addPid(pidL, 0x04, "Fuel system 2 status", "FUELSYS2", " ", 0, 100);
            addPid(pidL, 0x07, "Short Term Fuel Trim - Bank 1", "SHRTFT1", "%", -100, 99);
            addPid(pidL, 0x08, "Short Term Fuel Trim - Bank 3", "SHRTFT3", "%", -100, 99);
            addPid(pidL, 0x09, "Long Term Fuel Trim - Bank 1", "LONGFT1", "%", -100, 99);
            addPid(pidL, 0x0A, "Long Term Fuel Trim - Bank 3", "LONGFT3", "%", -100, 99);
            addPid(pidL, 0x0B, "Short Term Fuel Trim - Bank 2", "SHRTFT2", "%", -100, 99);
            addPid(pidL, 0x0C, "Short Term Fuel Trim - Bank 4", "SHRTFT4", "%", -100, 99);
            addPid(pidL, 0x0D, "Long Term Fuel Trim - Bank 2", "LONGFT2", "%", -100, 99);
            addPid(pidL, 0x0E, "Long Term Fuel Trim - Bank 4", "LONGFT4", "%", -100, 99);
            addPid(pidL, 0x17, "Commanded Secondary Air Status", "AIR_STAT", " ", 0, 100);
            addPid(pidL, 0x18, "Oxygen Sensor Output Voltage (B1-S1)", "O2S11", "V", 0, 2);
            addPid(pidL, 0x19, "Short Term Fuel Trim (B1-S1)", "SHRTFT11", "%", -100, 99);
            addPid(pidL, 0x1A, "Oxygen Sensor Output Voltage (B1-S2)", "O2S12", "V", 0, 2);
            addPid(pidL, 0x1B, "Short Term Fuel Trim (B1-S2)", "SHRTFT12", "%", -100, 99);
            addPid(pidL, 0x1C, "Oxygen Sensor Output Voltage (B1-S3)", "O2S13", "V", 0, 2);
            addPid(pidL, 0x1D, "Short Term Fuel Trim (B1-S3)", "SHRTFT13", "%", -100, 99);
            addPid(pidL, 0x1E, "Oxygen Sensor Output Voltage (B1-S4)", "O2S14", "V", 0, 2);
            addPid(pidL, 0x1F, "Short Term Fuel Trim (B1-S4)", "SHRTFT14", "%", -100, 99);
            addPid(pidL, 0x20, "Oxygen Sensor Output Voltage (B2-S1)", "O2S21", "V", 0, 2);
            addPid(pidL, 0x21, "Short Term Fuel Trim (B2-S1)", "SHRTFT21", "%", -100, 99);
            addPid(pidL, 0x22, "Oxygen Sensor Output Voltage (B2-S2)", "O2S22", "V", 0, 2);
            addPid(pidL, 0x23, "Short Term Fuel Trim (B2-S2)", "SHRTFT22", "%", -100, 99);
            addPid(pidL, 0x24, "Oxygen Sensor Output Voltage (B2-S3)", "O2S23", "V", 0, 2);
            addPid(pidL, 0x25, "Short Term Fuel Trim (B2-S3)", "SHRTFT23", "%", -100, 99);
            addPid(pidL, 0x26, "Oxygen Sensor Output Voltage (B2-S4)", "O2S24", "V", 0, 2);
            addPid(pidL, 0x27, "Short Term Fuel Trim (B2-S4)", "SHRTFT24", "%", -100, 99);
            addPid(pidL, 0x28, "OBD requirements", "OBDSUP", " ", 0, 100);
            addPid(pidL, 0x29, "Auxiliary Input Status", "PTO_STAT", " ", 0, 100);
            // Ranges are plain ints, so upper bounds such as 65535 here and 655350 a few rows
            // below fit without overflow.
            addPid(pidL, 0x2A, "Time Since Engine Start", "RUNTM", "sec", 0, 65535);
            addPid(pidL, 0x2B, "Distance Traveled While MIL is Activated", "MIL_DIST", "km", 0, 62235);
            addPid(pidL, 0x2C, "Fuel Rail Pressure relative to manifold vacuum", "FRP", "kPa", 0, 5177);
            addPid(pidL, 0x2D, "Fuel Rail Pressure", "FRP", "kPa", 0, 655350);
            addPid(pidL, 0x2E, "Equivalence Ratio (lambda)(B1-S1)", "LAMBDA11", "", 0, 2);
            addPid(pidL, 0x2F, "Oxygen Sensor Voltage (B1-S1)", "O2S11", "V", 0, 8);
            addPid(pidL, 0x30, "Equivalence Ratio (lambda)(B1-S2)", "LAMBDA12", "", 0, 2);
            addPid(pidL, 0x31, "Oxygen Sensor Voltage (B1-S2)", "O2S12", "V", 0, 8);
            addPid(pidL, 0x32, "Equivalence Ratio (lambda)(B1-S3)", "LAMBDA13", "", 0, 2);
            addPid(pidL, 0x33, "Oxygen Sensor Voltage (B1-S3)", "O2S13", "V", 0, 8);
            addPid(pidL, 0x34, "Equivalence Ratio (lambda)(B1-S4)", "LAMBDA14", "", 0, 2);
            addPid(pidL, 0x35, "Oxygen Sensor Voltage (B1-S4)", "O2S14", "V", 0, 8);
            addPid(pidL, 0x36, "Equivalence Ratio (lambda)(B2-S1)", "LAMBDA21", "", 0, 2);
            addPid(pidL, 0x37, "Oxygen Sensor Voltage (B2-S1)", "O2S21", "V", 0, 8);
            addPid(pidL, 0x38, "Equivalence Ratio (lambda)(B2-S2)", "LAMBDA22", "", 0, 2);
            addPid(pidL, 0x39, "Oxygen Sensor Voltage (B2-S2)", "O2S22", "V", 0, 8);
            addPid(pidL, 0x3A, "Equivalence Ratio (lambda)(B2-S3)", "LAMBDA23", "", 0, 2);
            addPid(pidL, 0x3B, "Oxygen Sensor Voltage (B2-S3)", "O2S23", "V", 0, 8);
            addPid(pidL, 0x3C, "Equivalence Ratio (lambda)(B2-S4)", "LAMBDA24", "", 0, 2);
            addPid(pidL, 0x3D, "Oxygen Sensor Voltage (B2-S4)", "O2S24", "V", 0, 8);
            addPid(pidL, 0x3E, "Commanded EGR", "EGR_PCT", "%", 0, 100);
            addPid(pidL, 0x3F, "EGR Error", "EGR_ERR", "%", -100, 99);
            addPid(pidL, 0x40, "Commanded Evaporative Purge", "EVAP_PCT", "%", 0, 100);
            addPid(pidL, 0x41, "Fuel Level Input", "FLI", "%", 0, 100);
            addPid(pidL, 0x42, "Number of warm-ups since DTCs cleared", "WARM_UPS", " ", 0, 255);
            addPid(pidL, 0x43, "Distance traveled since DTCs cleared", "CLR_DIST", "km", 0, 65535);
            // Negative lower bounds appear here and further down, for example -8192 to 8192 and
            // -32767 to 32768, so code reading these rows cannot assume min is 0.
            addPid(pidL, 0x44, "Evap System Vapor Pressure", "VP", "Pa", -8192, 8192);
            addPid(pidL, 0x46, "Equivalence Ratio (lambda)(B1-S1)", "LAMBDA11", "", 0, 2);
            addPid(pidL, 0x47, "Oxygen Sensor Current (B1-S1)", "O2S11", "mA", -128, 255);
            addPid(pidL, 0x48, "Equivalence Ratio (lambda)(B1-S2)", "LAMBDA12", "", 0, 2);
            addPid(pidL, 0x49, "Oxygen Sensor Current (B1-S2)", "O2S12", "mA", -128, 255);
            addPid(pidL, 0x4A, "Equivalence Ratio (lambda)(B1-S3)", "LAMBDA13", "", 0, 2);
            addPid(pidL, 0x4B, "Oxygen Sensor Current (B1-S3)", "O2S13", "mA", -128, 255);
            addPid(pidL, 0x4C, "Equivalence Ratio (lambda)(B1-S4)", "LAMBDA14", "", 0, 2);
            addPid(pidL, 0x4D, "Oxygen Sensor Current (B1-S4)", "O2S14", "mA", -128, 255);
            addPid(pidL, 0x4E, "Equivalence Ratio (lambda)(B2-S1)", "LAMBDA21", "", 0, 2);
            addPid(pidL, 0x4F, "Oxygen Sensor Current (B2-S1)", "O2S21", "mA", -128, 255);
            addPid(pidL, 0x50, "Equivalence Ratio (lambda)(B2-S2)", "LAMBDA22", "", 0, 2);
            addPid(pidL, 0x51, "Oxygen Sensor Current (B2-S2)", "O2S22", "mA", -128, 255);
            addPid(pidL, 0x52, "Equivalence Ratio (lambda)(B2-S3)", "LAMBDA23", "", 0, 2);
            addPid(pidL, 0x53, "Oxygen Sensor Current (B2-S3)", "O2S23", "mA", -128, 255);
            addPid(pidL, 0x54, "Equivalence Ratio (lambda)(B2-S4)", "LAMBDA24", "", 0, 2);
            addPid(pidL, 0x55, "Oxygen Sensor Current (B2-S4)", "O2S24", "mA", -128, 255);
            addPid(pidL, 0x56, "Catalyst Temperature Bank 1,Sensor 1", "CATEMP11", "℃", -40, 6531);
            addPid(pidL, 0x57, "Catalyst Temperature Bank 2,Sensor 1", "CATEMP21", "℃", -40, 6531);
            addPid(pidL, 0x58, "Catalyst Temperature Bank 1,Sensor 2", "CATEMP12", "℃", -40, 6531);
            addPid(pidL, 0x59, "Catalyst Temperature Bank 2,Sensor 2", "CATEMP22", "℃", -40, 6531);
            addPid(pidL, 0x5b, "Absolute Load Value", "LOAD_ABS", "%", 0, 29126);
            addPid(pidL, 0x5C, "Fuel/Air Commanded Equivalence Ratio", "LAMBDA", " ", 0, 2);
            addPid(pidL, 0x5d, "Relative Throttle Position", "TP_R", "%", 0, 100);
            addPid(pidL, 0x5e, "Ambient air temperature", "AAT", "℃", -40, 215);
            addPid(pidL, 0x5f, "Absolute Throttle Position B", "TP_B", "%", 0, 100);
            addPid(pidL, 0x60, "Absolute Throttle Position C", "TP_C", "%", 0, 100);
            addPid(pidL, 0x61, "Accelerator Pedal Position D", "APP_D", "%", 0, 100);
            addPid(pidL, 0x62, "Accelerator Pedal Position E", "APP_E", "%", 0, 100);
            addPid(pidL, 0x63, "Accelerator Pedal Position F", "APP_F", "%", 0, 100);
            addPid(pidL, 0x64, "Commanded Throttle Actuator Control", "TAC_PCT", "%", 0, 100);
            addPid(pidL, 0x65, "Engine run time while MIL is ON", "MIL_TIME", "", 0, 65535);
            addPid(pidL, 0x66, "Engine run time since DTCs cleared", "CLR_TIME", "", 0, 65535);
            addPid(pidL, 0x67, "Type of fuel currently", "FUEL_TYP", " ", 0, 100);
            addPid(pidL, 0x68, "Alcohol Fuel Percentage", "ALCH_PCT", "%", 0, 100);
            addPid(pidL, 0x69, "Absolute Evap System Vapor Pressure", "VPA", "kPa", 0, 328);
            addPid(pidL, 0x6a, "Evap System Vapor Pressure", "VP", "Pa", -32767, 32768);
            addPid(pidL, 0x6b, "Short Term Sec. O2 Sensor Fuel Trim-B1", "STSO2FT1", "%", -100, 99);
            addPid(pidL, 0x6c, "Short Term Sec. O2 Sensor Fuel Trim-B3", "STSO2FT3", "%", -100, 99);
            addPid(pidL, 0x6d, "Long Term Sec. O2 Sensor Fuel Trim-B1", "LGSO2FT1", "%", -100, 99);
            addPid(pidL, 0x6e, "Long Term Sec. O2 Sensor Fuel Trim-B3", "LGSO2FT3", "%", -100, 99);
            addPid(pidL, 0x6f, "Short Term Sec. O2 Sensor Fuel Trim-B2", "STSO2FT2", "%", -100, 99);
            addPid(pidL, 0x70, "Short Term Sec. O2 Sensor Fuel Trim-B4", "STSO2FT4", "%", -100, 99);
            addPid(pidL, 0x71, "Long Term Sec. O2 Sensor Fuel Trim-B2", "LGSO2FT2", "%", -100, 99);
            addPid(pidL, 0x72, "Long Term Sec. O2 Sensor Fuel Trim-B4", "LGSO2FT4", "%", -100, 99);
            addPid(pidL, 0x73, "Fuel Rail Pressure (absolute)", "FRP", "kPa", 0, 65535);
            addPid(pidL, 0x74, "Relative Accelerator Pedal Position", "APP_R", "%", 0, 100);
            addPid(pidL, 0x75, "Hybrid Battery Pack Remaining Life", "BAT_PWR", "%", 0, 100);
            addPid(pidL, 0x76, "Engine Oil Temperature", "EOT", "℃", -40, 210);
            addPid(pidL, 0x77, "Fuel Injection Timing", "FUEL_TIMIN", "°", -210, 302);
            addPid(pidL, 0x78, "Engine Fuel Rate", "FUELRATE", "L/h", 0, 3277);
            addPid(pidL, 0x79, "Emission requirements", "EMIS_SUP", " ", 0, 100);
            // From this row to the end of the list every entry uses units of one space and the
            // range 0 to 100.
            addPid(pidL, 0x7a, "Oxygen Sensor Output Voltage (B1-S1)", "O2S11", " ", 0, 100);
            addPid(pidL, 0x7b, "Short Term Fuel Trim (B1-S1)", "SHRTFT11", " ", 0, 100);
            addPid(pidL, 0x7c, "Oxygen Sensor Output Voltage (B1-S2)", "O2S12", " ", 0, 100);
            addPid(pidL, 0x7d, "Short Term Fuel Trim (B1-S2)", "SHRTFT12", " ", 0, 100);
            addPid(pidL, 0x7e, "Oxygen Sensor Output Voltage (B2-S1)", "O2S21", " ", 0, 100);
            addPid(pidL, 0x7f, "Short Term Fuel Trim (B2-S1)", "SHRTFT21", " ", 0, 100);
            addPid(pidL, 0x80, "Oxygen Sensor Output Voltage (B2-S2)", "O2S22", " ", 0, 100);
            addPid(pidL, 0x81, "Short Term Fuel Trim (B2-S2)", "SHRTFT22", " ", 0, 100);
            addPid(pidL, 0x82, "Oxygen Sensor Output Voltage (B3-S1)", "O2S31", " ", 0, 100);
            addPid(pidL, 0x83, "Short Term Fuel Trim (B3-S1)", "SHRTFT31", " ", 0, 100);
            addPid(pidL, 0x84, "Oxygen Sensor Output Voltage (B3-S2)", "O2S32", " ", 0, 100);
            addPid(pidL, 0x85, "Short Term Fuel Trim (B3-S2)", "SHRTFT32", " ", 0, 100);
            addPid(pidL, 0x86, "Oxygen Sensor Output Voltage (B4-S1)", "O2S41", " ", 0, 100);
            addPid(pidL, 0x87, "Short Term Fuel Trim (B4-S1)", "SHRTFT41", " ", 0, 100);
            addPid(pidL, 0x88, "Oxygen Sensor Output Voltage (B4-S2)", "O2S42", " ", 0, 100);
            addPid(pidL, 0x89, "Short Term Fuel Trim (B4-S2)", "SHRTFT42", " ", 0, 100);
            addPid(pidL, 0x8a, "Equivalence Ratio (lambda)(B1-S1)", "LAMBDA11", " ", 0, 100);
            addPid(pidL, 0x8b, "Oxygen Sensor Voltage (B1-S1)", "O2S11", " ", 0, 100);
            addPid(pidL, 0x8c, "Equivalence Ratio (lambda)(B1-S2)", "LAMBDA12", " ", 0, 100);
            addPid(pidL, 0x8d, "Oxygen Sensor Voltage (B1-S2)", "O2S12", " ", 0, 100);
            addPid(pidL, 0x8e, "Equivalence Ratio (lambda)(B2-S1)", "LAMBDA21", " ", 0, 100);
            addPid(pidL, 0x8f, "Oxygen Sensor Voltage (B2-S1)", "O2S21", " ", 0, 100);
            addPid(pidL, 0x90, "Equivalence Ratio (lambda)(B2-S2)", "LAMBDA22", " ", 0, 100);
            addPid(pidL, 0x91, "Oxygen Sensor Voltage (B2-S2)", "O2S22", " ", 0, 100);
            addPid(pidL, 0x92, "Equivalence Ratio (lambda)(B3-S1)", "LAMBDA31", " ", 0, 100);
            addPid(pidL, 0x93, "Oxygen Sensor Voltage (B3-S1)", "O2S31", " ", 0, 100);
            addPid(pidL, 0x94, "Equivalence Ratio (lambda)(B3-S2)", "LAMBDA32", " ", 0, 100);
            addPid(pidL, 0x95, "Oxygen Sensor Voltage (B3-S2)", "O2S32", " ", 0, 100);
            addPid(pidL, 0x96, "Equivalence Ratio (lambda)(B4-S1)", "LAMBDA41", " ", 0, 100);
            addPid(pidL, 0x97, "Oxygen Sensor Voltage (B4-S1)", "O2S41", " ", 0, 100);
            addPid(pidL, 0x98, "Equivalence Ratio (lambda)(B4-S2)", "LAMBDA42", " ", 0, 100);
            addPid(pidL, 0x99, "Oxygen Sensor Voltage (B4-S2)", "O2S42", " ", 0, 100);
            addPid(pidL, 0x9a, "Equivalence Ratio (lambda)(B1-S1)", "LAMBDA11", " ", 0, 100);
            addPid(pidL, 0x9b, "Oxygen Sensor Current (B1-S1)", "O2S11", " ", 0, 100);
            addPid(pidL, 0x9c, "Equivalence Ratio (lambda)(B1-S2)", "LAMBDA12", " ", 0, 100);
            addPid(pidL, 0x9d, "Oxygen Sensor Current (B1-S2)", "O2S12", " ", 0, 100);
            addPid(pidL, 0x9e, "Equivalence Ratio (lambda)(B2-S1)", "LAMBDA21", " ", 0, 100);
            addPid(pidL, 0x9f, "Oxygen Sensor Current (B2-S1)", "O2S21", " ", 0, 100);
            addPid(pidL, 0xa0, "Equivalence Ratio (lambda)(B2-S2)", "LAMBDA22", " ", 0, 100);
            addPid(pidL, 0xa1, "Oxygen Sensor Current (B2-S2)", "O2S22", " ", 0, 100);
            addPid(pidL, 0xa2, "Equivalence Ratio (lambda)(B3-S1)", "LAMBDA31", " ", 0, 100);
            addPid(pidL, 0xa3, "Oxygen Sensor Current (B3-S1)", "O2S31", " ", 0, 100);
            addPid(pidL, 0xa4, "Equivalence Ratio (lambda)(B3-S2)", "LAMBDA32", " ", 0, 100);
            addPid(pidL, 0xa5, "Oxygen Sensor Current (B3-S2)", "O2S32", " ", 0, 100);
            addPid(pidL, 0xa6, "Equivalence Ratio (lambda)(B4-S1)", "LAMBDA41", " ", 0, 100);
            addPid(pidL, 0xa7, "Oxygen Sensor Current (B4-S1)", "O2S41", " ", 0, 100);
            addPid(pidL, 0xa8, "Equivalence Ratio (lambda)(B4-S2)", "LAMBDA42", " ", 0, 100);
            addPid(pidL, 0xa9, "Oxygen Sensor Current (B4-S2)", "O2S42", " ", 0, 100);
            // Marks the pid step done only after all 168 inserts.
            SaveTool.getOutInstance().upDatePidById(1L,true);
        }
    }

    /**
     * Reuses the caller's object and clears its id, so the caller must not hold on to that object
     * expecting it to stay as it was before the call.
     */
    private void addPid(PidL pidL, int pid, String longName, String shortName, String units, int min, int max) {
        pidL.setId(null).setPid(pid).setLongName(longName).setShortName(shortName).setUnits(units).setMin(min).setMax(max);
        PidTool.getOutInstance().insertBean(pidL);
    }

    /**
     * Seeds two small tables with the same two pids, 0x12 and 0x11, which initPids names Vehicle
     * Speed and Engine RPM.
     */
    private void initDiagnoicPids() {
        if (!SaveTool.getOutInstance().getById(1L).getSaveDiagnoicPid()) {
            AppLogger.logDebug("进来存  diagnoic  pid");
            // Only the first of the two tables is cleared before writing.
            DiagnoicPidTool.getOutInstance().deleteAll();
            DiagnoicpidL diagnoicpidL = new DiagnoicpidL();
            // Inserted through insert rather than insertBean, with only id and pid set.
            diagnoicpidL.setId(null).setPid(0x12);
            DiagnoicPidTool.getOutInstance().insert(diagnoicpidL);
            diagnoicpidL.setId(null).setPid(0x11);
            DiagnoicPidTool.getOutInstance().insert(diagnoicpidL);
            // The second table gets the same pair in the same order.
            TransmissL transmissL = new TransmissL();
            transmissL.setId(null).setPid(0x12);
            TransmissTool.getOutInstance().insert(transmissL);
            transmissL.setId(null).setPid(0x11);
            TransmissTool.getOutInstance().insert(transmissL);
            // Marked done after all four inserts.
            SaveTool.getOutInstance().upDateDiaPidById(1L,true);
        }

    }

    /**
     * Guarded by whether the "isFirst" key is stored, not by a row-1 flag. It therefore runs
     * whenever that key is absent, whatever the other steps have done. "isFirst" is written last,
     * so a pass cut short is run again on the next start.
     */
    private void initFileSettings() {
        if (!FileLTool.getOutInstance().isSave("isFirst")) {
            FileL fileL = new FileL();

            // The key is replaced before anything is inserted, but setTure(true) stays on the
            // reused object, so every row inserted from fileL below also carries it.
            fileL.setId(null).setKey("isFirst").setTure(true);

            // First stored setting: key "obdHudcolor" with value 1.
            fileL.setId(null).setKey("obdHudcolor").setValue(1);
            FileLTool.getOutInstance().insertBean(fileL);

            // A one-element list holding 0; the same list object is handed to all four test keys
            // below.
            ArrayList<Integer> list = new ArrayList<>();
            list.add(0);
            fileL.setId(null).setKey("testListOne").setDatas(list);
            FileLTool.getOutInstance().insertBean(fileL);
            fileL.setId(null).setKey("testListTwo").setDatas(list);
            FileLTool.getOutInstance().insertBean(fileL);
            fileL.setId(null).setKey("testListThree").setDatas(list);
            FileLTool.getOutInstance().insertBean(fileL);
            fileL.setId(null).setKey("testListFour").setDatas(list);
            FileLTool.getOutInstance().insertBean(fileL);

            // A separate object is used for the marker row, and it is inserted after all the
            // others, which the guard above relies on.
            FileL firstL = new FileL();
            firstL.setId(null).setKey("isFirst").setTure(true);
            FileLTool.getOutInstance().insertBean(firstL);
        }
    }


    /**
     * Appends one gauge row at left 0, top 0 and width 40 on the given page, with the caller's
     * style, pid, range, decimal count and thousand factor. The multiply-by-one-thousand flag is
     * always false here, whatever multiplyThousand is. It then adds the five matching default
     * rows.
     */
    public static void addDasGauge(int pageId, int type, int pid,int valueMax,int valueMin,int numLength,int multiplyThousand) {
        DasL dasL = new DasL();
        // Same field values as the seeded gauges except position, bringFirst 0 instead of 1, and
        // the parameters; every other visual field is fixed.
        dasL.setId(null).setStyle(type).setWidth(40).setLeft(0f).setTop(0f).setInnerColor("0a0a0a").setOuterColor("383737")
                .setStart(45).setEnd(315).setTitleColor("ffffff").setTiteSize(20).setTitlePosition(32).setValueColor("ffffff").setValueShow(true)
                .setValueSize(26).setValuePosition(81).setUnitsColor("ffffff").setUnitsSize(3).setUnitsVer(2).setUnitsHor(5).setMajorWidth(20)
                .setMajorHeight(40).setMajorColor("ffffffff").setMinorWidth(14).setMinorHeight(30).setMinorColor("ffffffff").setLableShow(true)
                .setLableRotate(false).setLableSize(10).setLableOffset(100).setPointerShow(true).setPointerWidth(20).setPointerLength(66)
                .setPointerColor("e60012").setPointerRad(100).setCenterColor("e60012").setRangeVisible(true).setRangeStartAngle(0)
                .setRangeEndAngle(180).setRangeColor("2482d2").setBottomLeftColor("767676").setBottomRightColor("9c9c9c").setBottomBorderWidth(100)
                .setTopBottomWidth(87).setTopBorderWidth(100).setLableVer(45).setPathOut(98).setPathIn(89).setRangeBottonColor("000DFF")
                .setRangeBorderColor("ffffffff").setRangeBorderWidth(50).setPoint_border(0).setPoint_border_color("e60012").setCenterTopColor("000000")
                .setCenterBorderWidth(50) .setBackColorTwo("0a0a0a") .setBackRadTwo(87).setTitleColorTwo("ff0af5f9").setTitleSizeTwo(14)
                .setTitlePositionTwo(35).setValueShowTwo(true).setValueColorTwo("ff0af5f9").setValueSizeTwo(29).setValuePositionTwo(78)
                .setUnitsColorTwo("ff0af5f9").setUnitsSizeTwo(11).setUnitsPositionTwo(50).setPointerColorTwo("fffcec92").setPointerWidthTwo(27)
                .setRangeShowTwo(true).setRangeColorTwo("ff00d2ff").setStartAngleTwo(43).setEndAngleTwo(313).setBottomLeftColorTwo("767676")
                .setBottomRightColorTwo("9c9c9c").setBottomBorderWidthTwo(100).setTopOutterColorTwo("383737").setTopBorderWidthTwo(100)
                .setUnitsHorTwo(88).setMajorWidthTwo(20).setMajorHeightTwo(50).setMajorColorTwo("ffffffff").setMinorWidthTwo(14)
                .setMinorHeightTwo(42).setMinorColorTwo("ffffffff").setLableTextShowTwo(true).setLableTextRotateTwo(false).setLableSizeTwo(10)
                .setLableOffsetTwo(100).setLableVerTwo(50).setPathOutTwo(98).setPathInTwo(54).setRangeStartAngleTwo(313).setRangeEndAngleTwo(248)
                .setRangeBottonColorTwo("ff825dff").setRangeBorderColorTwo("ffffffff").setRangeBorderWidthTwo(0).setPointShowTwo(true)
                .setPointLengthTwo(82).setPoint_borderTwo(50).setPoint_border_colorTwo("ff000000").setCenterWidthTwo(67).setCenterColorTwo("ff0af5f9")
                .setCenterTopColorTwo("000000").setCenterBorderWidthTwo(13).setInnerColorThree("9c9c9c") .setOuterColorThree("767676")
                .setBackRadThree(100).setTitleColorThree("ff0af5f9").setTitleSizeThree(9).setTitlePositionThree(28).setValueShowThree(true)
                .setValueColorThree("ff0af5f9").setValueSizeThree(30).setValuePositionThree(58).setUnitsColorThree("ffffffff").setUnitsSizeThree(8)
                .setUnitsPositionThree(78).setFrameColorThree("000000").setTopInnerColorThree("388373").setTopOuterColorThree("0a0a0a")
                .setTopWidthThree(92).setTopFlantnessThree(100).setScaleColorThree("ffffffff").setScaleShowThree(true).setStyle_three_units_hor(50)
                .setTitleText("VSS").setUnitsText("KM/H").setRemoveDisplay(false).setValueMax(valueMax).setValueMin(valueMin).setPageId(pageId).setBringFirst(0)
                .setPid(pid).setFloatNumaber(numLength).setMulThousand(multiplyThousand).setMultiplyOneThousand(false);
        // The new gauge row must be stored before the count below, or the default rows would get
        // the previous number.
        DasTool.getOutInstance().insertBean(dasL);
        // Counts all gauge rows, the new one included. Example: after the nine seeded gauges, the
        // first added gauge gives 10. The number is the row count, not the new row's id.
        int size = DasTool.getOutInstance().queryAll().size();
        // Writes styles 0 to 4 tagged with that count, so gauge number 10 gets five default rows
        // with width 10.
        addDefaultGauges(size);
    }


    /**
     * Saves one trouble-code record from three item lists, taking each item's title as the code
     * and its show text as the detail. A list that is empty is stored as null for both its code
     * and detail lists.
     */
    public static void saveDiaRecord(ArrayList<SelectItem> diaRecordLItemModelCodeOne, ArrayList<SelectItem> diaRecordLItemModelCodeTwo, ArrayList<SelectItem> diaRecordLItemModelCodeThree) {
        // Nothing is written when all three lists are empty; if at least one has items, the record
        // is built and saved.
        if (diaRecordLItemModelCodeOne.size() == 0 && diaRecordLItemModelCodeTwo.size() == 0 && diaRecordLItemModelCodeThree.size() == 0) {
            return;
        }
        List<String> strCodeOne = new ArrayList<>();
        List<String> strCodeTwo = new ArrayList<>();
        List<String> strCodeThree = new ArrayList<>();
        List<String> strDetailOne = new ArrayList<>();
        List<String> strDetailTwo = new ArrayList<>();
        List<String> strDetailThree = new ArrayList<>();

        // Timestamp of the save in the device's default time zone, 24-hour clock, 19 characters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = sdf.format(curDate);

        // First group: titles are copied as they are, details have commas turned into spaces and a
        // trailing space added.
        if (diaRecordLItemModelCodeOne.size() != 0) {
            for (int j = 0; j < diaRecordLItemModelCodeOne.size(); j++) {
                strCodeOne.add(diaRecordLItemModelCodeOne.get(j).getTitle());
                String show = diaRecordLItemModelCodeOne.get(j).getShow();
                // Example: a show text "a,b" becomes "a b", then "a b " once the trailing space is
                // added.
                if (show.contains(",")) {
                    show = show.replace(",", " ");
                }
                strDetailOne.add(show + " ");
            }
        } else {
            // null, not an empty list, marks a group with no items in the stored record.
            strCodeOne = null;
            strDetailOne = null;
        }

        // Second group: unlike the first, titles also have commas turned into spaces, so "x,y" is
        // stored as "x y".
        if (diaRecordLItemModelCodeTwo.size() != 0) {
            for (int j = 0; j < diaRecordLItemModelCodeTwo.size(); j++) {
                String title = diaRecordLItemModelCodeTwo.get(j).getTitle();
                if (title.contains(",")) {
                    title = title.replace(",", " ");
                }
                strCodeTwo.add(title);
                String show = diaRecordLItemModelCodeTwo.get(j).getShow();
                if (show.contains(",")) {
                    show = show.replace(",", " ");
                }
                strDetailTwo.add(show + " ");
            }
        } else {
            strCodeTwo = null;
            strDetailTwo = null;
        }

        // Third group, handled like the second.
        if (diaRecordLItemModelCodeThree.size() != 0) {
            for (int j = 0; j < diaRecordLItemModelCodeThree.size(); j++) {
                String title = diaRecordLItemModelCodeThree.get(j).getTitle();
                if (title.contains(",")) {
                    title = title.replace(",", " ");
                }
                strCodeThree.add(title);
                String show = diaRecordLItemModelCodeThree.get(j).getShow();
                if (show.contains(",")) {
                    show = show.replace(",", " ");
                }
                strDetailThree.add(show + " ");
            }
        } else {
            strCodeThree = null;
            strDetailThree = null;
        }

        // The vehicle the record belongs to, as chosen elsewhere in the app.
        long vId = HomeManager.getInstance().getSelectedVehicleId();

        // -1 means no vehicle is selected; the method then returns with nothing saved, even though
        // the lists were already built.
        if (vId == -1) {
            return;
        }
        DiaRecordL diaRecordL = new DiaRecordL();
        // The three code/detail pairs go into six separate fields, with the time string and
        // vehicle id.
        diaRecordL.setId(null).setTime(time).setCodeOne(strCodeOne).setDetailOne(strDetailOne).setCodeTwo(strCodeTwo).setDetailTwo(strDetailTwo)
                .setCodeThree(strCodeThree).setDetailThree(strDetailThree).setVehicleNum(vId);
        DiaRecordTool.getOutInstance().insertBean(diaRecordL);
    }

    /**
     * Saves one freeze-frame record: titles, show texts and item numbers from the given list, in
     * list order.
     */
    public static void saveFreemCode(ArrayList<SelectItem> readOneItems) {
        List<String> strFreem = new ArrayList<>();
        List<String> strFreemDetail = new ArrayList<>();
        List<Integer> pidListOne = new ArrayList<>();

        // No empty-list check: an empty input still saves a record with three empty lists, as long
        // as a vehicle is selected.
        for (int i = 0; i < readOneItems.size(); i++) {
            String title = readOneItems.get(i).getTitle();
            String show = readOneItems.get(i).getShow();
            // Titles and show texts are cleaned differently: a comma in a title becomes a space
            // ("a,b" to "a b"), a comma in a show text is dropped ("1,234" to "1234").
            if (title.contains(",")) {
                title = title.replace(",", " ");
            }
            if (show.contains(",")) {
                show = show.replace(",", "");
            }
            strFreem.add(title);
            strFreemDetail.add(show);
            // The item number of each entry is kept in a third list at the same index as its title
            // and show text.
            pidListOne.add(readOneItems.get(i).getItem());
        }
        if (strFreem.size() != strFreemDetail.size()) {
            return;
        }
        long vId = HomeManager.getInstance().getSelectedVehicleId();

        // -1 means no vehicle is selected; no record is written in that case.
        if (vId == -1) {
            return;
        }

        // Stamped after the vehicle check, in the same 19-character pattern as the other records.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = sdf.format(curDate);

        FreemCodeL freemCodeL = new FreemCodeL();
        // Titles go into the first code list, show texts into the second, and item numbers into
        // the pid list.
        freemCodeL.setId(null).setTime(time).setCodeOne(strFreem).setCodeTwo(strFreemDetail).setVehicleNum(vId)
                .setPids(pidListOne);
        FreemCodeTool.getOutInstance().insertBean(freemCodeL);
    }

    /**
     * Builds and saves one diagnostic report from many result lists. Each list is copied into
     * string lists, with commas turned into spaces in most text fields; an empty list is stored as
     * null. The boolean checks become "0" or "" markers. The selected vehicle id is stored as
     * returned, including -1.
     */
    public static void saveDiagnoicReport(int which, String upLeft, String upRight, String downLeft,
                                          ArrayList<CommonBean.SinceDTCsData> readyUpList, ArrayList<CommonBean.SinceDTCsData> readyDownList, ArrayList<SelectItem> trouleCodeCurrent, ArrayList<SelectItem> trouleCodePending,
                                          ArrayList<SelectItem> trouleCodePermanent, ArrayList<SelectItem> freezeDatas, ArrayList<BeanMonitorsOTwo> beanMonitorsOes, ArrayList<BeanMonitorsOTwo> beanMonitorsSixs
            , String v, ArrayList<String> cids, ArrayList<String> cvns, ArrayList<SelectItem> pidTitleValue, Context context,
                                          boolean moreReadyTestsCheck, boolean freezeDataCheck, boolean testResultsCheck, boolean ninBordCheck, boolean onBordCheck) {
        DiagnoicReportL diagnoicReportL = new DiagnoicReportL();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = sdf.format(curDate);
        // Time and vehicle are set first; every later block only adds fields to this same object.
        diagnoicReportL.setId(null).setTime(time).setVehicleNum(HomeManager.getInstance().getSelectedVehicleId());

        ArrayList<String> strReadyCode = new ArrayList<>();
        ArrayList<String> strReadyDetail = new ArrayList<>();
        // Readiness entries from the upper list: each gives a two-digit status code and its name,
        // at the same index in two lists.
        if (readyUpList.size() != 0) {
            for (int i = 0; i < readyUpList.size(); i++) {
                String title = readyUpList.get(i).getName();
                if (title.contains(",")) {
                    title = title.replace(",", " ");
                }

                // Falls back to "01" for any status other than 1, 2 or 3; a status of 5, for
                // example, is stored as "01".
                String code = "01";
                switch (readyUpList.get(i).getStatus()) {
                    case 1:
                        code = "01";
                        break;
                    case 2:
                        code = "02";
                        break;
                    case 3:
                        code = "03";
                        break;
                }
                strReadyCode.add(code);
                strReadyDetail.add(title);
            }
            // Codes go into the min field and names into the max field.
            diagnoicReportL.setReadydtcmin(strReadyCode).setReadydtcmax(strReadyDetail);
        } else {
            diagnoicReportL.setReadydtcmin(null).setReadydtcmax(null);
        }

        ArrayList<String> strReadyCodeDown = new ArrayList<>();
        ArrayList<String> strReadyDetailDown = new ArrayList<>();
        // The lower readiness list is handled the same way, into the driving fields.
        if (readyDownList.size() != 0) {
            for (int i = 0; i < readyDownList.size(); i++) {
                String title = readyDownList.get(i).getName();
                if (title.contains(",")) {
                    title = title.replace(",", " ");
                }

                String code = "01";
                switch (readyDownList.get(i).getStatus()) {
                    case 1:
                        code = "01";
                        break;
                    case 2:
                        code = "02";
                        break;
                    case 3:
                        code = "03";
                        break;
                }
                strReadyCodeDown.add(code);
                strReadyDetailDown.add(title);
            }
            diagnoicReportL.setReadydrivingmin(strReadyCodeDown).setReadydrivingmax(strReadyDetailDown);
        } else {
            diagnoicReportL.setReadydrivingmin(null).setReadydrivingmax(null);
        }

        // Adding "" turns a null argument into the text "null" instead of leaving it null.
        upLeft = "" + upLeft;
        downLeft = "" + downLeft;
        String downRight;
        // upRight must not be null. When it equals "01" the bottom-right text is the localized
        // "on" string, otherwise the "offreport" string.
        if (upRight.equals("01")) {
            downRight = "" + context.getResources().getString(R.string.on);
        } else {
            downRight = "" + context.getResources().getString(R.string.offreport);
        }
        // upRight is replaced by the which number only after the check above has used its original
        // value; swapping these two steps would test the number instead.
        upRight = "" + which;
        // Top right ends up holding the which number, bottom right the on/off text chosen from the
        // original upRight.
        diagnoicReportL.setReadyTop(upLeft).setReadyBottom(downLeft).setReadyTopRight(upRight).setReadyBottomRight(downRight);

        ArrayList<String> strCodeOne = new ArrayList<>();
        ArrayList<String> strDetailOne = new ArrayList<>();
        ArrayList<String> strCodeTwo = new ArrayList<>();
        ArrayList<String> strDetailTwo = new ArrayList<>();
        ArrayList<String> strCodeThree = new ArrayList<>();
        ArrayList<String> strDetailThree = new ArrayList<>();

        // Current codes: titles stored as they are, details with commas turned into spaces and a
        // trailing space.
        if (trouleCodeCurrent.size() != 0) {
            for (int i = 0; i < trouleCodeCurrent.size(); i++) {
                strCodeOne.add(trouleCodeCurrent.get(i).getTitle());
                String show = trouleCodeCurrent.get(i).getShow();
                if (show.contains(",")) {
                    show = show.replace(",", " ");
                }
                strDetailOne.add(show + " ");
            }
            diagnoicReportL.setCodeOneOne(strCodeOne).setCodeOneTwo(strDetailOne);
        } else {
            diagnoicReportL.setCodeOneOne(null).setCodeOneTwo(null);
        }

        // Pending codes: titles also get commas turned into spaces and a trailing space, so "x,y"
        // becomes "x y ".
        if (trouleCodePending.size() != 0) {
            for (int i = 0; i < trouleCodePending.size(); i++) {
                String title = trouleCodePending.get(i).getTitle();
                if (title.contains(",")) {
                    title = title.replace(",", " ");
                }
                strCodeTwo.add(title + " ");

                String show = trouleCodePending.get(i).getShow();
                if (show.contains(",")) {
                    show = show.replace(",", " ");
                }
                strDetailTwo.add(show + " ");

            }
            diagnoicReportL.setCodeTwoOne(strCodeTwo).setCodeTwoTwo(strDetailTwo);
        } else {
            diagnoicReportL.setCodeTwoOne(null).setCodeTwoTwo(null);
        }

        // Permanent codes: titles stored as they are, details cleaned like the current codes.
        if (trouleCodePermanent.size() != 0) {
            for (int i = 0; i < trouleCodePermanent.size(); i++) {
                strCodeThree.add(trouleCodePermanent.get(i).getTitle());
                String show = trouleCodePermanent.get(i).getShow();
                if (show.contains(",")) {
                    show = show.replace(",", " ");
                }
                strDetailThree.add(show + " ");
            }
            diagnoicReportL.setCodeThreeOne(strCodeThree).setCodeThreeTwo(strDetailThree);
        } else {
            diagnoicReportL.setCodeThreeOne(null).setCodeThreeTwo(null);
        }

        ArrayList<String> strName = new ArrayList<>();
        ArrayList<String> strData = new ArrayList<>();
        ArrayList<Integer> pidListOne = new ArrayList<>();
        // Freeze data: title and show text are trimmed first, then have commas turned into spaces,
        // so " a,b " becomes "a b". The item numbers go into a parallel pid list.
        if (freezeDatas.size() != 0) {
            for (int i = 0; i < freezeDatas.size(); i++) {
                String title = freezeDatas.get(i).getTitle().trim();
                String show = freezeDatas.get(i).getShow().trim();
                if (title.contains(",")) {
                    title = title.replace(",", " ");
                }
                if (show.contains(",")) {
                    show = show.replace(",", " ");
                }
                strName.add(title + "");
                strData.add(show + "");
                pidListOne.add(freezeDatas.get(i).getItem());
            }
            diagnoicReportL.setFreezeName(strName).setFreezeData(strData).setFreezePids(pidListOne);
        } else {
            // With no freeze data, only name and data are set to null; the freeze pid list is left
            // unset on this new object.
            diagnoicReportL.setFreezeName(null).setFreezeData(null);
        }


        ArrayList<String> strMeOne = new ArrayList<>();
        ArrayList<String> strUnitsOne = new ArrayList<>();
        ArrayList<String> strNameOne = new ArrayList<>();
        ArrayList<String> strMinOne = new ArrayList<>();
        ArrayList<String> strMinnOne = new ArrayList<>();
        ArrayList<String> strMaxOne = new ArrayList<>();
        ArrayList<String> strPassOne = new ArrayList<>();
        // Monitor results: seven parallel lists, one entry per bean. Content and detail have
        // commas turned into spaces, units get a trailing space, and min, minn and max are copied
        // as returned.
        if (beanMonitorsOes.size() != 0) {
            for (int i = 0; i < beanMonitorsOes.size(); i++) {
                String content = beanMonitorsOes.get(i).getContent();
                if (content.contains(",")) {
                    // replaceAll takes a regular expression, but a lone comma matches itself
                    // literally, so this gives the same result as replace.
                    content = content.replaceAll(",", " ");
                }
                String nameLong = beanMonitorsOes.get(i).getDetail();
                if (nameLong.contains(",")) {
                    nameLong = nameLong.replaceAll(",", " ");
                }
                strMeOne.add(content);
                strUnitsOne.add(beanMonitorsOes.get(i).getUnits() + " ");
                strNameOne.add(nameLong);
                strMinOne.add(beanMonitorsOes.get(i).getMin());
                strMinnOne.add(beanMonitorsOes.get(i).getMinn());
                strMaxOne.add(beanMonitorsOes.get(i).getMax());
                // Result 0 is stored as "Pass", 2 as "NotSure", and every other value, 1 included,
                // as "A".
                if (beanMonitorsOes.get(i).getResult() == 0) {
                    strPassOne.add("Pass");
                } else if (beanMonitorsOes.get(i).getResult() == 2) {
                    strPassOne.add("NotSure");
                } else {
                    strPassOne.add("A");
                }
            }

            diagnoicReportL.setoTwoContent(strMeOne).setoTwoUnits(strUnitsOne).setoTwoDetail(strNameOne)
                    .setoTwoMin(strMinOne).setoTwoMinn(strMinnOne).setoTwoMax(strMaxOne).setoTwoIsture(strPassOne);
        } else {
            diagnoicReportL.setoTwoContent(null).setoTwoUnits(null).setoTwoDetail(null)
                    .setoTwoMin(null).setoTwoMinn(null).setoTwoMax(null).setoTwoIsture(null);
        }

        // Second set of monitor results, processed exactly like the first and stored in the six
        // fields.
        ArrayList<String> strMeSix = new ArrayList<>();
        ArrayList<String> strUnitsSix = new ArrayList<>();
        ArrayList<String> strNameSix = new ArrayList<>();
        ArrayList<String> strMinSix = new ArrayList<>();
        ArrayList<String> strMinnSix = new ArrayList<>();
        ArrayList<String> strMaxSix = new ArrayList<>();
        ArrayList<String> strPassSix = new ArrayList<>();
        if (beanMonitorsSixs.size() != 0) {
            for (int i = 0; i < beanMonitorsSixs.size(); i++) {
                String content = beanMonitorsSixs.get(i).getContent();
                if (content.contains(",")) {
                    content = content.replaceAll(",", " ");
                }
                String nameLong = beanMonitorsSixs.get(i).getDetail();
                if (nameLong.contains(",")) {
                    nameLong = nameLong.replaceAll(",", " ");
                }
                strMeSix.add(content);
                strUnitsSix.add(beanMonitorsSixs.get(i).getUnits() + " ");
                strNameSix.add(nameLong);
                strMinSix.add(beanMonitorsSixs.get(i).getMin());
                strMinnSix.add(beanMonitorsSixs.get(i).getMinn());
                strMaxSix.add(beanMonitorsSixs.get(i).getMax());
                // Same result mapping: 0 gives "Pass", 2 gives "NotSure", anything else gives "A".
                if (beanMonitorsSixs.get(i).getResult() == 0) {
                    strPassSix.add("Pass");
                } else if (beanMonitorsSixs.get(i).getResult() == 2) {
                    strPassSix.add("NotSure");
                } else {
                    strPassSix.add("A");
                }
            }

            diagnoicReportL.setSixContent(strMeSix).setSixUnits(strUnitsSix).setSixDetail(strNameSix)
                    .setSixMin(strMinSix).setSixMinn(strMinnSix).setSixMax(strMaxSix).setSixIsture(strPassSix);
        } else {
            diagnoicReportL.setSixContent(null).setSixUnits(null).setSixDetail(null)
                    .setSixMin(null).setSixMinn(null).setSixMax(null).setSixIsture(null);
        }

        ArrayList<String> cidList = new ArrayList<>();
        ArrayList<String> cvnList = new ArrayList<>();
        // v must not be null. An empty string leaves the field unset instead of storing an empty
        // value.
        if (!v.equals("")) {
            diagnoicReportL.setNineV(v);
        }

        // Copies each entry unchanged into a new list; no comma cleaning is done here.
        if (cids.size() != 0) {
            for (int i = 0; i < cids.size(); i++) {
                cidList.add(cids.get(i));
            }
            diagnoicReportL.setNineCid(cidList);
        } else {
            diagnoicReportL.setNineCid(null);
        }

        // Same copy for the second string list; empty gives null.
        if (cvns.size() != 0) {
            for (int i = 0; i < cvns.size(); i++) {
                cvnList.add(cvns.get(i));
            }
            diagnoicReportL.setNineCvn(cvnList);
        } else {
            diagnoicReportL.setNineCvn(null);
        }

        ArrayList<String> strPidName = new ArrayList<>();
        ArrayList<String> strPidData = new ArrayList<>();
        ArrayList<Integer> strPids = new ArrayList<>();
        // Pid readings: titles and show texts have commas turned into spaces, and item numbers are
        // kept at matching indexes.
        if (pidTitleValue.size() != 0) {
            for (int i = 0; i < pidTitleValue.size(); i++) {
                String title = pidTitleValue.get(i).getTitle();
                if (title.contains(",")) {
                    title = title.replace(",", " ");
                }
                String show = pidTitleValue.get(i).getShow();
                if (show.contains(",")) {
                    show = show.replace(",", " ");
                }
                strPidName.add(title);
                strPidData.add(show);
                strPids.add(pidTitleValue.get(i).getItem());
            }
            diagnoicReportL.setPidName(strPidName).setPidData(strPidData).setPidPids(strPids);
        } else {
            // With no readings, the pid number list is left unset, as with the freeze data above.
            diagnoicReportL.setPidName(null).setPidData(null);
        }


        // Each marker defaults to an empty string, which is what an unchecked option stores.
        String moreReadyTest = "";
        String freezeData = "";
        String testResult = "";
        String onBord3 = "";
        String nineBoard = "";

        // A checked option is stored as the text "0".
        if (moreReadyTestsCheck) {
            moreReadyTest = "" + 0;
        }

        if (freezeDataCheck) {
            freezeData = "" + 0;
        }

        if (testResultsCheck) {
            testResult = "" + 0;
        }

        if (onBordCheck) {
            onBord3 = "" + 0;
        }

        if (ninBordCheck) {
            nineBoard = "" + 0;
        }
        // The trouble-code and pid markers are always empty strings. ninBordCheck fills the
        // mode-nine field, onBordCheck the OTwo field and testResultsCheck the mode-six field.
        diagnoicReportL.setSupportTroubleCode("").setSupportMoreReady(moreReadyTest).setSupportFreeze(freezeData).setSupportModeSix(testResult)
                .setSupportModeNine(nineBoard).setSupportOTwo(onBord3).setSupportPid("");

        // One report row per call; nothing here checks for an existing report with the same time
        // or vehicle.
        DiagnoicReportTool.getOutInstance().insertBean(diagnoicReportL);
    }


    /**
     * Merges pid definitions from the given list into the pid table: a new pid gets a row, a known
     * pid has its names and units rewritten.
     */
    public static void savePids(ArrayList<CommonBean.Pids> pidsArray) {
        for (int i = 0; i < pidsArray.size(); i++) {
            // The check is by pid number, so a pid listed twice in the input is inserted once and
            // then updated by the later entry.
            if (!PidTool.getOutInstance().isSavePid(pidsArray.get(i).getPid())) {
                PidL pidL = new PidL();
                // New rows get names and units only; min and max are not set here. Units pass
                // through "" +, so a null unit is stored as "null".
                pidL.setId(null).setPid(pidsArray.get(i).getPid()).setShortName(pidsArray.get(i).getSimpleName())
                        .setLongName(pidsArray.get(i).getName()).setUnits("" + pidsArray.get(i).getUnit());
                PidTool.getOutInstance().insertBean(pidL);
            } else {
                // Loads the stored row so the update keeps its id and its existing min and max.
                PidL pidL = PidTool.getOutInstance().getPidLByPid(pidsArray.get(i).getPid());
                pidL.setShortName(pidsArray.get(i).getSimpleName()).setLongName(pidsArray.get(i).getName())
                        .setUnits("" + pidsArray.get(i).getUnit());
                // Saves the changed names and units back to the same row.
                PidTool.getOutInstance().updata(pidL);
            }
        }
    }
}
