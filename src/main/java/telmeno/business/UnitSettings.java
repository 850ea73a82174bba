/*
 * Reads and writes app settings in shared preferences through PrefsUtils, and converts sensor
 * values between metric and English units. Two parallel arrays of string resource IDs define 21
 * unit kinds, each identified by its array index; the conversion methods map each index to one
 * UnitConverter call. The unit standard (0 metric, 1 English, 2 per-unit choice stored under
 * "Unit" plus the index) steers isUnitEnglish, resolveUnitInfo and getUnitName. formatValueByName
 * and formatValueByPid combine these: they look up a PID's unit, resolve its index and, when
 * English applies, swap the label and convert the number.
 */
package telmeno.business;

import android.content.Context;
import android.content.res.Configuration;

import telmeno.config.AppConfig;
import telmeno.dal.PidL;
import telmeno.dal.PidTool;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;
import telmeno.widget.util.PrefsUtils;
import telmeno.widget.util.UnitConverter;

import com.telmeno.obdmate.R;

import java.util.HashMap;
import java.util.Map;

public class UnitSettings {

    /**
     * Entry i here and entry i of englishUnitLabels name the same quantity, and every conversion
     * switch relies on that order. Name lookups scan from index 0 and stop at the first match, so
     * an ID listed twice, like the Pressure label at 4 and 20, resolves to 4.
     */
    public final static int[] metricUnitLabels = new int[]{R.string.unit_setting_metric_Speed,  //速度
            R.string.unit_setting_metric_Distance,//距离
            R.string.unit_setting_metric_Acceleration,//加速度
            R.string.unit_setting_metric_Temperature, //温度
            R.string.unit_setting_metric_Pressure, //压力
            R.string.unit_setting_metric_VaporPressure, //蒸气压
            R.string.unit_setting_metric_FluidPressure, //油路压力
            R.string.unit_setting_metric_Boost,//增压压力
            R.string.unit_setting_metric_FluidVolume,//溶液容量
            R.string.unit_setting_metric_FuelEconmy, //燃油经济性
            R.string.unit_setting_metric_FuelRate,//燃油喷射率
            R.string.unit_setting_metric_Airflow,//空气流量
            R.string.unit_setting_metric_Mass,//质量
            R.string.unit_setting_metric_ElectricPower,//电力单位
            R.string.unit_setting_metric_Torque,//扭矩
            R.string.unit_setting_metric_RevsDistance,//转数公里
            R.string.unit_setting_metric_Power,//功率
            R.string.unit_setting_metric_Altitude,//海拔
            R.string.unit_setting_metric_ShortDistance,//短距离
            R.string.unit_setting_metric_Weight,//重量
            R.string.unit_setting_metric_Pressure//大气压
    };

    /**
     * Same order as the metric array; the FluidPressure ID sits at both 4 and 6, so a lookup by
     * that label yields 4. Reordering or inserting entries shifts every case number in the convert
     * methods.
     */
    public final static int[] englishUnitLabels = new int[]{R.string.unit_setting_english_Speed,  //速度
            R.string.unit_setting_english_Distance,//距离
            R.string.unit_setting_english_Acceleration,//加速度
            R.string.unit_setting_english_Temperature, //温度
            R.string.unit_setting_english_FluidPressure, //压力
            R.string.unit_setting_english_VaporPressure, //蒸气压
            R.string.unit_setting_english_FluidPressure, //油路压力
            R.string.unit_setting_english_Boost,//增压压力
            R.string.unit_setting_english_FluidVolume,//溶液容量
            R.string.unit_setting_english_FuelEconmy, //燃油经济性
            R.string.unit_setting_english_FuelRate,//燃油喷射率
            R.string.unit_setting_english_Airflow,//空气流量
            R.string.unit_setting_english_Mass,//质量
            R.string.unit_setting_english_ElectricPower,//电力单位
            R.string.unit_setting_english_Torque,//扭矩
            R.string.unit_setting_english_RevsDistance,//转数英里
            R.string.unit_setting_english_Power,//功率
            R.string.unit_setting_english_Altitude,//海拔
            R.string.unit_setting_english_ShortDistance,//短距离
            R.string.unit_setting_english_Weight,//重量
            R.string.unit_setting_english_Pressure//大气压
    };

    /**
     * 获取连接方式
     */
    public static int getConnectMethod(Context context) {
        // Defaults to 0 when nothing has been saved.
        return (Integer) PrefsUtils.getPref(context, "ConnectMethod", 0);
    }

    /**
     * 设置连接方式
     */
    public static void setConnectMethod(Context context, int methodIndex) {
        PrefsUtils.savePref(context, "ConnectMethod", methodIndex);
    }

    /**
     * 是否显示选择或者添加设备的对话框
     */
    public static boolean isShowSelectOrAddDialog(Context context) {

        // Defaults to false, so the dialog stays hidden until this is set.
        return (Boolean) PrefsUtils.getPref(context, "ShowSelectOrAddDialog", false);
    }

    /**
     * 设置是否显示选择或者添加设备的对话框
     */
    public static void setShowSelectOrAddDialog(Context context, boolean isShow) {

        PrefsUtils.savePref(context, "ShowSelectOrAddDialog", isShow);
    }

    /**
     * 设置主界面是否自动检测车型
     */
    public static void setAutoDetectionMain(Context context, boolean isAuto) {
        PrefsUtils.savePref(context, "AutoDetectionMain", isAuto);
    }

    /**
     * 主界面是否自动检测车型
     */
    public static boolean isAutoDetectionMain(Context context) {
        // Defaults to true: detection stays on until turned off.
        return (Boolean) PrefsUtils.getPref(context, "AutoDetectionMain", true);
    }


    /**
     * 获取单位
     */
    public static int getUnitStandard(Context context) {
        // Any other stored value, including one outside 0..2, is passed through unchanged.
        int unitStandard = (Integer) PrefsUtils.getPref(context, "UnitStandard", 0);
        if (unitStandard == 2) {
            unitStandard = 0;//2 按 0 返回
        }

        return unitStandard;
    }

    /**
     * 设置单位
     */
    public static void setUnitStandard(Context context, int unitStandard) {
        PrefsUtils.savePref(context, "UnitStandard", unitStandard);
    }


    /**
     * Standards 0 and 1 decide for all units at once, and any other standard leaves false. Only in
     * case 2 is unitIndex used, so only there must it lie within 0..20.
     */
    public static boolean isUnitEnglish(Context context, int unitIndex) {

        int usUnit = getUnitStandard(context);

        boolean isEnglish = false;
        switch (usUnit) {
            case 0:
                isEnglish = false;
                break;

            case 1:
                isEnglish = true;
                break;

            case 2:
                // The per-unit choice is stored as the label text itself; with nothing saved it
                // falls back to the metric label, which yields metric.
                String currentUnitNames = (String) PrefsUtils.getPref(context, "Unit" + unitIndex, context.getString(metricUnitLabels[unitIndex]));
                // Exact, case-sensitive comparison with the English label text of the current
                // locale, so a name saved from other strings counts as metric.
                if (currentUnitNames != null && currentUnitNames.equals(context.getString(englishUnitLabels[unitIndex]))) {
                    isEnglish = true;
                }
                break;
        }
        return isEnglish;
    }


    /**
     * Returns a map with IsEnglishUnit (Boolean) and UnitIndex (Integer, an index into both label
     * arrays, or -1). A null or unmatched name gives false and -1 under every standard, because
     * the flag is set only alongside a match. Example: under standard 1, a name equal ignoring
     * case to englishUnitLabels[3] or metricUnitLabels[3] gives true and 3.
     */
    public static Map<String, Object> resolveUnitInfo(Context context, String sourceUnitName) {
        //是否是英制
        boolean isEnglishUnit = false;
        //单位的索引值（metricUnitLabels中的索引）
        int unitIndex = -1;

        //基础单位的标准（0:公制 1:英制 2:自定义）
        int unitStandard = getUnitStandard(context);

        if (sourceUnitName != null) {

            // Trimmed once here, so every case compares without surrounding spaces.
            sourceUnitName = sourceUnitName.trim();

            switch (unitStandard) {
                case 0:
                    for (int i = 0; i < metricUnitLabels.length; i++) {
                        // Matches either label set ignoring case, so a name already in English
                        // units is still recognised and reported as metric under standard 0.
                        if (sourceUnitName.toLowerCase().equals(context.getString(metricUnitLabels[i]).toLowerCase())
                                ||
                                (sourceUnitName.toLowerCase()
                                        .equals(context.getString(englishUnitLabels[i]).toLowerCase()))) {
                            isEnglishUnit = false;
                            unitIndex = i;
                            break;
                        }
                    }
                    break;
                case 1:
                    for (int i = 0; i < metricUnitLabels.length; i++) {
                        if (sourceUnitName.toLowerCase().equals(context.getString(metricUnitLabels[i]).toLowerCase())
                                ||
                                (sourceUnitName.toLowerCase()
                                        .equals(context.getString(englishUnitLabels[i]).toLowerCase()))) {
                            isEnglishUnit = true;
                            unitIndex = i;
                            break;
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < metricUnitLabels.length; i++) {
                        if (sourceUnitName.toLowerCase().equals(context.getString(metricUnitLabels[i]).toLowerCase())
                                ||
                                (sourceUnitName.toLowerCase()
                                        .equals(context.getString(englishUnitLabels[i]).toLowerCase()))) {
                            unitIndex = i;
                            break;
                        }
                    }

                    if (unitIndex != -1) {
                        // Unlike isUnitEnglish, the fallback here is the trimmed source name, so
                        // with nothing saved a source already in English label text counts as
                        // English.
                        String currentUnitNames = (String) PrefsUtils.getPref(context, "Unit" + unitIndex, sourceUnitName);
                        if (currentUnitNames != null && currentUnitNames.equals(context.getString(englishUnitLabels[unitIndex]))) {
                            isEnglishUnit = true;
                        }
                    }

                    break;

            }
        }

        // A raw map lets the boxed Boolean and Integer share one value type; callers cast each
        // entry back.
        Map hashmap = new HashMap();
        hashmap.put("IsEnglishUnit", isEnglishUnit);
        hashmap.put("UnitIndex", unitIndex);

        return hashmap;
    }


    /**
     * The source label is matched, ignoring case, against englishUnitLabels rather than the metric
     * ones, and the index found picks the UnitConverter call; a null or unmatched label returns
     * srcValue unchanged. Example: a label equal to englishUnitLabels[3] sends the value through
     * celsiusToFahrenheit. Each result is narrowed to float.
     */
    public static float convertToMetric(Context context, float srcValue, String sourceUnitName) {
        float returnValue = srcValue;

        if (sourceUnitName == null) {
            return returnValue;
        }

        sourceUnitName = sourceUnitName.trim();

        int unitIndex = -1;//对应单位的索引
        for (int i = 0; i < englishUnitLabels.length; i++) {
            if (context.getString(englishUnitLabels[i]).toLowerCase()
                    .equals(sourceUnitName.toLowerCase())) {
                unitIndex = i;
                break;
            }
        }

        // Index -1 matches no case and keeps srcValue.
        switch (unitIndex) {
            case 0:
                returnValue = (float) UnitConverter.kmhToMphAlt(srcValue);
                break;
            case 1:
                returnValue = (float) UnitConverter.kmToMiles(srcValue);
                break;
            case 2:
                returnValue = (float) UnitConverter.toFeet(srcValue);
                break;
            case 3:
                returnValue = (float) UnitConverter.celsiusToFahrenheit(srcValue);
                break;
            case 4:
                returnValue = (float) UnitConverter.kpaToPsi(srcValue);
                break;
            case 5:
                returnValue = (float) UnitConverter.pascalsToInchWater(srcValue);
                break;
            case 6:
                returnValue = (float) UnitConverter.kpaToPsi(srcValue);
                break;
            case 7:
                returnValue = (float) UnitConverter.kpaToPsi(srcValue);
                break;
            case 8:
                returnValue = (float) UnitConverter.litresToGallons(srcValue);
                break;
            case 9:
                returnValue = (float) UnitConverter.lp100ToMpg(srcValue);
                break;


            case 10:
                returnValue = (float) UnitConverter.forwardSpeedCorrection(srcValue);
                break;
            case 11:
                returnValue = (float) UnitConverter.divideBy755(srcValue);
                break;


            case 12:
                returnValue = (float) UnitConverter.kgToPounds(srcValue);
                break;
            case 13:
                returnValue = (float) UnitConverter.toKilometers(srcValue);
                break;
            case 14:
                returnValue = (float) UnitConverter.toFootPounds(srcValue);
                break;
            case 15:
                returnValue = (float) UnitConverter.mphToKmh(srcValue);
                break;
            case 16:
                returnValue = (float) UnitConverter.correctSpeedDown(srcValue);
                break;

            case 17:
                returnValue = (float) UnitConverter.metersToFeet(srcValue);
                break;
            case 18:
                returnValue = (float) UnitConverter.metersToFeet(srcValue);
                break;
            case 19:
                returnValue = (float) UnitConverter.tonneToImperialTon(srcValue);
                break;
            case 20:
                returnValue = (float) UnitConverter.kpaToInHg(srcValue);
                break;

        }

        return returnValue;
    }


    /**
     * Same label lookup and index-to-converter mapping as convertToMetric, and this is the one the
     * two format methods call; a change to either switch needs the same change in the other to
     * keep their results equal.
     */
    public static float convertToMetricWithPid(Context context, float srcValue, String sourceUnitName, int pid) {
        float returnValue = srcValue;

        if (sourceUnitName == null) {
            return returnValue;
        }

        int unitIndex = -1;//对应单位的索引
        for (int i = 0; i < englishUnitLabels.length; i++) {
            if (context.getString(englishUnitLabels[i]).toLowerCase()
                    .equals(sourceUnitName.trim().toLowerCase())) {
                unitIndex = i;
                break;
            }
        }

        switch (unitIndex) {
            case 0:
                returnValue = (float) UnitConverter.kmhToMphAlt(srcValue);
                break;
            case 1:
                returnValue = (float) UnitConverter.kmToMiles(srcValue);
                break;
            case 2:
                returnValue = (float) UnitConverter.toFeet(srcValue);
                break;
            case 3:
                returnValue = (float) UnitConverter.celsiusToFahrenheit(srcValue);
                break;
            case 4:
                returnValue = (float) UnitConverter.kpaToPsi(srcValue);
                break;
            case 5:
                returnValue = (float) UnitConverter.pascalsToInchWater(srcValue);
                break;
            case 6:
                returnValue = (float) UnitConverter.kpaToPsi(srcValue);
                break;
            case 7:
                returnValue = (float) UnitConverter.kpaToPsi(srcValue);
                break;
            case 8:
                returnValue = (float) UnitConverter.litresToGallons(srcValue);
                break;
            case 9:
                returnValue = (float) UnitConverter.lp100ToMpg(srcValue);
                break;


            case 10:
                returnValue = (float) UnitConverter.forwardSpeedCorrection(srcValue);
                break;
            case 11:
                returnValue = (float) UnitConverter.divideBy755(srcValue);
                break;


            case 12:
                returnValue = (float) UnitConverter.kgToPounds(srcValue);
                break;
            case 13:
                returnValue = (float) UnitConverter.toKilometers(srcValue);
                break;
            case 14:
                returnValue = (float) UnitConverter.toFootPounds(srcValue);
                break;
            case 15:
                returnValue = (float) UnitConverter.mphToKmh(srcValue);
                break;
            case 16:
                returnValue = (float) UnitConverter.correctSpeedDown(srcValue);
                break;

            case 17:
                returnValue = (float) UnitConverter.metersToFeet(srcValue);
                break;
            case 18:
                returnValue = (float) UnitConverter.metersToFeet(srcValue);
                break;
            case 19:
                returnValue = (float) UnitConverter.tonneToImperialTon(srcValue);
                break;
            case 20:
                returnValue = (float) UnitConverter.kpaToInHg(srcValue);
                break;

        }

        return returnValue;
    }


    /**
     * Opposite direction: the label is matched ignoring case against metricUnitLabels, and the
     * index selects the opposite-named UnitConverter call, e.g. a label equal to
     * metricUnitLabels[8] goes through gallonsToLitres. The label is not trimmed, so surrounding
     * spaces prevent a match and srcValue comes back unchanged.
     */
    public static float convertToEnglish(Context context, float srcValue, String sourceUnitName) {
        float returnValue = srcValue;

        if (sourceUnitName == null) {
            return returnValue;
        }

        int unitIndex = -1;//对应单位的索引
        for (int i = 0; i < metricUnitLabels.length; i++) {
            if (context.getString(metricUnitLabels[i]).toLowerCase().equals(sourceUnitName.toLowerCase())) {
                unitIndex = i;
                break;
            }
        }

        switch (unitIndex) {
            case 0:
                returnValue = (float) UnitConverter.mphToKmhAlt(srcValue);
                break;
            case 1:
                returnValue = (float) UnitConverter.milesToKm(srcValue);
                break;
            case 2:
                returnValue = (float) UnitConverter.fromFeet(srcValue);
                break;
            case 3:
                returnValue = (float) UnitConverter.fahrenheitToCelsius(srcValue);
                break;
            case 4:
                returnValue = (float) UnitConverter.psiToKpa(srcValue);
                break;
            case 5:
                returnValue = (float) UnitConverter.inchWaterToPascals(srcValue);
                break;
            case 6:
                returnValue = (float) UnitConverter.psiToKpa(srcValue);
                break;
            case 7:
                returnValue = (float) UnitConverter.psiToKpa(srcValue);
                break;
            case 8:
                returnValue = (float) UnitConverter.gallonsToLitres(srcValue);
                break;
            case 9:
                returnValue = (float) UnitConverter.mpgToLp100(srcValue);
                break;


            case 10:
                returnValue = (float) UnitConverter.reverseSpeedCorrection(srcValue);
                break;
            case 11:
                returnValue = (float) UnitConverter.multiplyBy755(srcValue);
                break;


            case 12:
                returnValue = (float) UnitConverter.poundsToKg(srcValue);
                break;
            case 13:
                returnValue = (float) UnitConverter.toMeters(srcValue);
                break;
            case 14:
                returnValue = (float) UnitConverter.fromFootPounds(srcValue);
                break;
            case 15:
                returnValue = (float) UnitConverter.kmhToMph(srcValue);
                break;
            case 16:
                returnValue = (float) UnitConverter.correctSpeedUp(srcValue);
                break;

            case 17:
                returnValue = (float) UnitConverter.feetToMeters(srcValue);
                break;
            case 18:
                returnValue = (float) UnitConverter.feetToMeters(srcValue);
                break;
            case 19:
                returnValue = (float) UnitConverter.imperialTonToTonne(srcValue);
                break;
            case 20:
                returnValue = (float) UnitConverter.inHgToKpa(srcValue);
                break;
        }

        return returnValue;
    }

    /**
     * 获取对应单位的名称
     */
    public static String getUnitName(Context context, int unitIndex) {

        // Computed before the switch for every standard, so unitIndex must lie in 0..20 even where
        // the standard does not need this value; it serves as the fallback only in case 2.
        String defaultUnitName = context.getString(isUnitEnglish(context, unitIndex) ? englishUnitLabels[unitIndex] : metricUnitLabels[unitIndex]);

        String unitName;
        // Example: standard 1 with index 0 returns the text of englishUnitLabels[0]; a stored
        // standard outside 0..2 falls back to the metric label.
        switch (getUnitStandard(context)) {
            case 0:
                unitName = context.getResources().getString(metricUnitLabels[unitIndex]);
                break;
            case 1:
                unitName = context.getResources().getString(englishUnitLabels[unitIndex]);
                break;
            case 2:
                // Returns whatever text setUnitName saved, with no check against the label arrays.
                unitName = (String) PrefsUtils.getPref(context, "Unit" + unitIndex, defaultUnitName);
                break;
            default:
                unitName = context.getResources().getString(metricUnitLabels[unitIndex]);
                break;
        }

        return unitName;
    }


    /**
     * 设置对应单位的名称
     */
    public static void setUnitName(Context context, int unitIndex, String unitName) {
        // Same "Unit" plus index key that isUnitEnglish, resolveUnitInfo and getUnitName read and
        // compare with label text, so the label string itself should be saved.
        PrefsUtils.savePref(context, "Unit" + unitIndex, unitName);
    }

    /**
     * 获取最大报警车速
     */
    public static float getAlarmMaxSpeed(Context context) {
        // Returns 120.0 until a value is saved; the number is stored with no unit conversion.
        return (Float) PrefsUtils.getPref(context, "AlarmMaxSpeed", 120.0f);
    }

    /**
     * 设置最大报警车速
     */
    public static void setAlarmMaxSpeed(Context context, float maxSpeed) {
        PrefsUtils.savePref(context, "AlarmMaxSpeed", maxSpeed);
    }

    /**
     * 获取水温报警
     */
    public static float getAlarmWaterTemperature(Context context) {

        // Defaults to 110.0 until a value is saved.
        return (Float) PrefsUtils.getPref(context, "AlarmWaterTemperature", 110.0f);
    }

    /**
     * 设置水温报警
     */
    public static void setAlarmWaterTemperature(Context context, float wTemp) {

        PrefsUtils.savePref(context, "AlarmWaterTemperature", wTemp);
    }

    /**
     * 获取疲劳驾驶提示
     */
    public static float getAlarmTiredDriving(Context context) {

        // Defaults to 3.0 until a value is saved.
        return (Float) PrefsUtils.getPref(context, "AlarmTiredDriving", 3.0f);
    }

    /**
     * 设置疲劳驾驶提示
     */
    public static void setAlarmTiredDriving(Context context, float tiredDriving) {

        PrefsUtils.savePref(context, "AlarmTiredDriving", tiredDriving);
    }

    /**
     * 获取报警提示
     */
    public static boolean isEnableAlarm(Context context) {
        // Alarms are on by default.
        return (Boolean) PrefsUtils.getPref(context, "EnableAlarm", true);
    }

    /**
     * 设置报警提示
     */
    public static void setEnableAlarm(Context context, boolean isAlarm) {

        PrefsUtils.savePref(context, "EnableAlarm", isAlarm);
    }


    /**
     * 获取屏幕常亮
     */
    public static boolean isKeepScreenOn(Context context) {
        // The screen stays on by default.
        return (Boolean) PrefsUtils.getPref(context, "KeepScreenOn", true);
    }

    /**
     * 设置屏幕常亮
     */
    public static void setKeepScreenOn(Context context, boolean keepScreenOn) {

        PrefsUtils.savePref(context, "KeepScreenOn", keepScreenOn);
    }

    /**
     * 设置是否显示通知状态栏
     */
    public static void setStatebarShow(Context context, boolean isShow) {

        PrefsUtils.savePref(context, "statebarshow", isShow);
    }


    /**
     * 获取状态栏设置
     */
    public static boolean isStatebarShow(Context context) {
        // Defaults to false, so the status bar entry is off until set.
        return (Boolean) PrefsUtils.getPref(context, "statebarshow", false);
    }


    /**
     * 获取连接后启动页面
     */
    public static int getStartPageSetting(Context context) {
        // Defaults to 0 when nothing is saved.
        return (Integer) PrefsUtils.getPref(context, "startPageSetting", 0);
    }

    /**
     * 设置启动页面
     */
    public static void setStartPageSetting(Context context, int startPageStettting) {

        PrefsUtils.savePref(context, "startPageSetting", startPageStettting);
    }

    /**
     * 设置横屏还是竖屏
     */
    public static void setSettingLandOrPor(Context context, int landOrPor) {
        PrefsUtils.savePref(context, "settingLandOrPor", landOrPor);
    }

    public static int getSettingLandOrPor(Context context) {
        // Defaults to 0 when nothing is saved.
        return (Integer) PrefsUtils.getPref(context, "settingLandOrPor", 0);
    }


    /**
     * 是否显示小贴士
     */
    public static void setShowTips(Context context, boolean isShow) {
        PrefsUtils.savePref(context, "ShowTips", isShow);
    }

    /**
     * 获取硬件休眠时间
     */
    public static int getSettingHardSleep(Context context) {
        // Defaults to 2 until a value is saved.
        return (Integer) PrefsUtils.getPref(context, "settinghardsleep", 2);
    }

    /**
     * 设置硬件休眠时间
     */
    public static void setSettingHardSleep(Context context, int setting) {
        PrefsUtils.savePref(context, "settinghardsleep", setting);
    }


    /**
     * 设置表盘的参考值
     */
    public static void setScreenshootReference(Context context, int moduleType, float refValue) {
        // One key per module type, read back by getScreenshootReference; its per-type default
        // applies only until this is called.
        PrefsUtils.savePref(context, "ScreenshootReference" + moduleType, refValue);
    }

    /**
     * 获取表盘的参考值
     */
    public static float getScreenshootReference(Context context, int moduleType) {
        // Fallback when nothing is saved: 80 for most types, 40 for type 5, 110 for type 6 and
        // 5000 for type 17; types outside 0..22 also get 80.
        float ref = 80;

        switch (moduleType) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                ref = 40;
                break;
            case 6:
                ref = 110;
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            case 13:
                break;
            case 14:
                break;
            case 15:
                break;
            case 16:
                break;
            case 17:
                ref = 5000;
                break;
            case 18:
                break;
            case 19:
                break;
            case 20:
                break;
            case 21:
                break;
            case 22:
                break;
        }

        // A saved value always wins over the fallback; e.g. type 6 with nothing saved returns 110.
        ref = (Float) PrefsUtils.getPref(context, "ScreenshootReference" + moduleType, ref);

        return ref;
    }

    /**
     * 获取表盘数据流关联关系的对应moduleType
     */
    public static int getScreenshootRelationship(Context context, int moduleType) {
        // Defaults to module index 0 when no relationship is saved for this type.
        int moduleConnectIndex = (Integer) PrefsUtils.getPref(context, "ScreenshootRelationship" + moduleType, 0);

        return moduleConnectIndex;
    }

    /**
     * 设置表盘数据流关联关系的对应moduleType
     */
    public static void setScreenshootRelationship(Context context, int moduleType, int connectModuleIndex) {

        PrefsUtils.savePref(context, "ScreenshootRelationship" + moduleType, connectModuleIndex);
    }

    /**
     * 设置表盘需要连接数据流的对应项
     */
    public static void setScreenshootModule(Context context, int moduleType, String[] modules) {

        // A null array leaves the saved list as it was, while an empty array saves "", which
        // getScreenshootModule reads back as no modules.
        if (modules == null) {
            return;
        }

        String value = "";
        // Joins with commas and no spaces, e.g. {"A","B"} becomes "A,B"; a name that contains a
        // comma reads back as two names.
        for (int i = 0; i < modules.length; i++) {
            if (i < modules.length - 1) {
                value += modules[i] + ",";
            } else {
                value += modules[i];
            }
        }

        PrefsUtils.savePref(context, "ScreenshootModule" + moduleType, value);
    }

    /**
     * 获取表盘需要连接数据流的对应项
     */
    public static String[] getScreenshootModule(Context context, int moduleType) {
        // With nothing saved the list is Dashboard and Performance.
        String savedModules = (String) PrefsUtils.getPref(context, "ScreenshootModule" + moduleType, "Dashboard,Performance");

        String[] modules = {};

        if (savedModules.equals("")) {
            return modules;
        }

        // String.split drops trailing empty strings, so "A,B," reads back as {"A","B"}.
        modules = savedModules.split(",");
        // Reached with a non-empty but all-blank value such as "  ": the defaults are restored and
        // saved again.
        if (savedModules == null || savedModules.trim().equals("")) {
            modules = new String[]{"Dashboard", "Performance"};

            setScreenshootModule(context, moduleType, modules);
        }

        return modules;
    }

    /**
     * 通过名称格式化值
     */
    public static String formatValueByName(Context context, String unitName, String srcValue) {
        // Two decimals, applied only to converted values; other numbers keep the text they were
        // given.
        DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0.00");

        // The PID entry is found by its long name, and its units string is the label matched
        // against both label arrays below.
        PidL pidl = PidTool.getOutInstance().getPidLByLongName(unitName);
        String derUnit = "";
        if (pidl != null) {
            derUnit = pidl.getUnits();
        }

        float derValueF = 0;
        boolean isNum = false;
        // A value that does not parse as a float is returned as given, though its unit may still
        // be switched to English.
        try {
            derValueF = Float.parseFloat(srcValue);
            isNum = true;
        } catch (Exception ex) {
            // 非数字时保留原值
        }

        Map<String, Object> mapInfo = resolveUnitInfo(context, derUnit);
        boolean isEnglish = (boolean) mapInfo.get("IsEnglishUnit");
        int unitIndex = (int) mapInfo.get("UnitIndex");

        // Only when resolveUnitInfo reports English; otherwise the value and its original unit are
        // joined unchanged.
        if (isEnglish) {
            if (unitIndex != -1) {
                derUnit = context.getString(UnitSettings.englishUnitLabels[unitIndex]);

                // These six PIDs show pressure as inHg instead of the English label; the value is
                // then converted only if some English label equals "inHg" ignoring case, and
                // otherwise is formatted unconverted.
                if (pidl.getPid() == 16 || pidl.getPid() == 69 || pidl.getPid() == 188 || pidl.getPid() == 189 || pidl.getPid() == 190 || pidl.getPid() == 191) {
                    derUnit = "inHg";
                }
            }

            if (isNum) {
                // Converts with the English label as the lookup key. Example: under standard 1,
                // "100" whose unit sits at index 0 becomes kmhToMphAlt(100) formatted to two
                // decimals, followed by the English label.
                srcValue = df.format(UnitSettings.convertToMetricWithPid(context, derValueF, derUnit, pidl.getPid()));
            }
        }

        // The unit is appended with no space, and an empty units string leaves the value alone.
        return srcValue + derUnit;
    }


    /**
     * 通过pid格式化值，返回值带单位
     */
    public static String formatValueByPid(Context context, int pid, String srcValue) {
        DecimalFormatMyUseNoDouHao df = new DecimalFormatMyUseNoDouHao("0.00");

        // Same steps as formatValueByName, with the PID entry looked up by number instead of long
        // name; the two must be kept in step.
        PidL pidl = PidTool.getOutInstance().getPidLByPid(pid);
        String derUnit = "";
        if (pidl != null) {
            derUnit = pidl.getUnits();
        }

        float derValueF = 0;
        boolean isNum = false;
        try {
            derValueF = Float.parseFloat(srcValue);
            isNum = true;
        } catch (Exception ex) {
            // 非数字时保留原值
        }

        Map<String, Object> mapInfo = resolveUnitInfo(context, derUnit);
        boolean isEnglish = (boolean) mapInfo.get("IsEnglishUnit");
        int unitIndex = (int) mapInfo.get("UnitIndex");

        if (isEnglish) {
            if (unitIndex != -1) {
                derUnit = context.getString(UnitSettings.englishUnitLabels[unitIndex]);
                // Same six inHg PIDs as in formatValueByName.
                if (pidl.getPid() == 16 || pidl.getPid() == 69 || pidl.getPid() == 188 || pidl.getPid() == 189 || pidl.getPid() == 190 || pidl.getPid() == 191) {
                    derUnit = "inHg";
                }
            }

            if (isNum) {
                srcValue = df.format(UnitSettings.convertToMetricWithPid(context, derValueF, derUnit, pidl.getPid()));
            }
        }

        return srcValue + derUnit;
    }


    /**
     * Under mode 0, true unless the name for unit index 0 is exactly "km/h"; in any other mode
     * false. AppConfig.mode starts at 1, so this is false until mode is set to 0.
     */
    public static boolean usesMph(Context context) {
        if (AppConfig.mode == 0){
            return !(UnitSettings.getUnitName(context, 0)).equals("km/h");
        }else {
            return false;
        }
    }


    /**
     * 设置是否是白昼模式
     */
    public static void setWhitemodeStatus(Context context, boolean whiteMode) {
        PrefsUtils.savePref(context, "whitemodeStatus", whiteMode);
    }

    /**
     * Constant result; the context is not read.
     */
    public static boolean isFeatureEnabled(Context context) {
        return true;
    }

    /**
     * Constant result; the context is not read.
     */
    public static boolean isFeatureDisabled(Context context) {
        return false;
    }

    /**
     * True on a large or extra-large screen; the diagnostics dialogs are laid out full screen
     * there.
     */
    public static boolean isTablet(Context context) {
        // The mask isolates the size bits, and the size constants rise from small to extra-large,
        // so >= LARGE covers both large and extra-large.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
