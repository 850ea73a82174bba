/*
 * Collects in one flat object fields of unrelated kinds: status and event codes, a pid with its
 * value, min, max, units and pass strings, trouble-code data, a pid list, upgrade progress and
 * sizes, and settings such as timeout, sleep time, language, ecu, make and loop. An instance fills
 * only the fields it is given; the rest keep Java defaults, 0 for ints and null for objects, so a
 * 0 cannot be told apart from a value that was never set. Almost every setter returns this for
 * chaining, and getters hand back stored objects and lists directly. Nested classes describe the
 * trouble-code and pid parts.
 */
package com.telmeno.dal;

import java.util.ArrayList;
import java.util.List;

public class CommonBean {

    /**
     * status
     */
    private int status;

    private int event;

    /**
     * pid
     */
    private int pid;

    /**
     * value type and data
     */
    private value value;

    /**
     * valueData is a separate string from value.value; setting one does not update the other.
     */
    private String valueData;

    /**
     * min and max are strings here, while Pids keeps its min and max as ints, so moving values
     * between the two needs parsing or formatting.
     */
    private String min;

    private String max;

    private String units;

    private String pass;

    private SinceDTCsClearedBean sinceDTCsCleared;
    private ThisDrivingCycleBean thisDrivingCycle;
    private Codes codes;

    private int troubleCodeType;

    /**
     * Fields such as communication_mode, ecu and language are declared below their accessors; Java
     * allows field declarations anywhere in the class body, so this order has no effect.
     */
    public  int getCommunication_mode(){
        return communication_mode;
    }

    public CommonBean setCommunication_mode(int communication_mode){
        this.communication_mode = communication_mode;
        return this;
    }

    private  int communication_mode;

    public  int getLanguage(){
        return language;
    }

    public CommonBean setLanguage(int language){
        this.language = language;
        return this;
    }

    public  int getEcu(){
        return ecu;
    }

    public CommonBean setEcu(int ecu){
        this.ecu = ecu;
        return this;
    }

    private int ecu;

    private int language;

    private int loop;

    public int getLoop(){
        return loop;
    }

    public CommonBean setLoop(int loop){
        this.loop = loop;
        return this;
    }

    public value getValue(){
        return value;
    }

    public CommonBean setValue(value value){
        this.value = value;
        return this;
    }

    public int getTroubleCodeType(){
        return troubleCodeType;
    }

    /**
     * Unlike the other setters, setTroubleCodeType returns void, so it must be called as its own
     * statement and cannot appear in a setter chain.
     */
    public void setTroubleCodeType(int type){
        this.troubleCodeType = type;
    }

    
    /**
     * progress
     */
    private int progress;


    /**
     * progress is stored independently and is not computed from upgradedSize and totalSize; for
     * example, setting 50 and 200 leaves progress at whatever was last set, not 25.
     */
    private int upgradedSize;


    private int totalSize;

    private int type;

    private String version;


    private String path;

    private int  sleepTime;

    public  int getSleepTime(){
        return sleepTime;
    }

    public  CommonBean setSleepTime(int sleepTime){
        this.sleepTime = sleepTime;
        return this;
    }

    private int make;

    public  int getMake(){ return  make;}

    public CommonBean setMake(int make){
        this.make = make;
        return this;
    }

    public int getPid(){
        return pid;
    }

    public CommonBean setPid(int pid){
        this.pid = pid;
        return this;
    }

    public int getEvent(){
        return event;
    }

    public CommonBean setEvent(int event){
        this.event = event;
        return this;
    }

    public int getProgress(){
        return progress;
    }

    public CommonBean setProgress(int progress){
        this.progress = progress;
        return this;
    }

    public int getUpgradedSize(){
        return upgradedSize;
    }

    public CommonBean setUpgradedSize(int upgradedSize){
        this.upgradedSize = upgradedSize;
        return this;
    }

    public int getTotalSize(){
        return totalSize;
    }

    public CommonBean setTotalSize(int totalSize){
        this.totalSize = totalSize;
        return this;
    }

    public int getType(){
        return type;
    }

    public CommonBean setType(int type){
        this.type = type;
        return this;
    }

    public String getVersion(){
        return version;
    }

    public CommonBean setVersion(String version){
        this.version = version;
        return this;
    }

    public String getPath(){
        return path;
    }

    public CommonBean setPath(String path){
        this.path = path;
        return this;
    }

    public ArrayList<Pids> getPids() {
        return pids;
    }

    public CommonBean setPids(ArrayList<Pids> pids) {
        this.pids = pids;
        return this;
    }

    private ArrayList<Pids> pids;


        /**
         * timeout
         */
    private int timeout;

    /**
     * timeout and sleepTime are plain ints; no unit or range is stated or checked here.
     */
    public int getTimeout(){
        return timeout;
    }

    public CommonBean setTimeout(int timeout){
        this.timeout = timeout;
        return this;
    }


    public Codes getCodes(){
        return codes;
    }

    public CommonBean setCodes(Codes codes){
        this.codes = codes;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public CommonBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public SinceDTCsClearedBean getSinceDTCsCleared() {
        return sinceDTCsCleared;
    }

    public CommonBean setSinceDTCsCleared(SinceDTCsClearedBean sinceDTCsCleared) {
        this.sinceDTCsCleared = sinceDTCsCleared;
        return this;
    }

    public ThisDrivingCycleBean getThisDrivingCycle() {
        return thisDrivingCycle;
    }

    public CommonBean setThisDrivingCycle(ThisDrivingCycleBean thisDrivingCycle) {
        this.thisDrivingCycle = thisDrivingCycle;
        return this;
    }

    public String getMin() {
        return min;
    }

    public CommonBean setMin(String min) {
        this.min = min;
        return this;
    }

    public String getValueData() {
        return valueData;
    }

    public CommonBean setValueData(String valueData) {
        this.valueData = valueData;
        return this;
    }

    public String getMax() {
        return max;
    }

    public CommonBean setMax(String max) {
        this.max = max;
        return this;
    }

    public String getUnits() {
        return units;
    }

    public CommonBean setUnits(String units) {
        this.units = units;
        return this;
    }

    public String getPass() {
        return pass;
    }

    public CommonBean setPass(String pass) {
        this.pass = pass;
        return this;
    }



    /**
     * dtcCount is stored on its own and is not derived from the size of data; keeping the two
     * consistent is up to the code that fills the object.
     */
    public static class SinceDTCsClearedBean {
        private int dtcCount;
        private String dtcName;
        private int milStatus;
        private String milName;
        private List<SinceDTCsData> data;

        /**
         * When no list was set, each call returns a new empty ArrayList that is not stored, so
         * callers can iterate without a null check, but anything added to the returned list is
         * lost; use setData to attach a list that is kept.
         */
        public List<SinceDTCsData> getData() {
            if (data == null) {
                return new ArrayList<>();
            }
            return data;
        }

        public SinceDTCsClearedBean setData(List<SinceDTCsData> data) {
            this.data = data;
            return this;
        }

        public int getDtcCount() {
            return dtcCount;
        }

        public SinceDTCsClearedBean setDtcCount(int dtcCount) {
            this.dtcCount = dtcCount;
            return this;
        }

        public String getDtcName() {
            return dtcName;
        }

        public SinceDTCsClearedBean setDtcName(String dtcName) {
            this.dtcName = dtcName;
            return this;
        }

        public int getMilStatus() {
            return milStatus;
        }

        public SinceDTCsClearedBean setMilStatus(int milStatus) {
            this.milStatus = milStatus;
            return this;
        }

        public String getMilName() {
            return milName;
        }

        public SinceDTCsClearedBean setMilName(String milName) {
            this.milName = milName;
            return this;
        }
    }

    public static class ThisDrivingCycleBean {
        private List<SinceDTCsData> data;

        /**
         * Unlike SinceDTCsClearedBean.getData, this getter returns null when no list was set, so
         * callers must check before iterating.
         */
        public List<SinceDTCsData> getData() {
            return data;
        }

        public ThisDrivingCycleBean setData(List<SinceDTCsData> data) {
            this.data = data;
            return this;
        }
    }

    /**
     * Used as the entry type of both SinceDTCsClearedBean and ThisDrivingCycleBean, so adding or
     * changing a field here changes the shape of both lists.
     */
    public static class SinceDTCsData {
        private String name;
        private String simpleName;
        private int status;

        public String getName() {
            return name;
        }

        public SinceDTCsData setName(String name) {
            this.name = name;
            return this;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public SinceDTCsData setSimpleName(String simpleName) {
            this.simpleName = simpleName;
            return this;
        }

        public int getStatus() {
            return status;
        }

        public SinceDTCsData setStatus(int status) {
            this.status = status;
            return this;
        }
    }

    /**
     * Wraps a single list of Code entries, each a code string with its define text; the getter
     * returns the stored list, or null if none was set.
     */
    public static class Codes {
        private List<Code> codes;

        public List<Code> getCodes() {
            return codes;
        }

        public Codes setCodes(List<Code> codes) {
            this.codes = codes;
            return this;
        }

    }

    public static class Code {
        private String code;
        private String define;

        public String getCode() {
            return code;
        }

        public Code setCode(String code) {
            this.code = code;
            return this;
        }

        public String getDefine() {
            return define;
        }

        public Code setDefine(String define) {
            this.define = define;
            return this;
        }
    }

    /**
     * One row of the pid list, with short and long names, a unit, a value string with its
     * valueType, and int min and max limits.
     */
    public static class Pids {

        /**
         * pid
         */
        private int pid;

        /**
         * pid short name
         */
        private String simpleName;

        /**
         * pid long name
         */
        private String name;

        /**
         * data unit
         */
        private String unit;

        private int valueType;

        /**
         * data string
         */
        private String value;
        
         /**
          * min and max default to 0, so a row whose limits were never set reads as a range of 0 to
          * 0.
          */
         private int max;
        private int min;

        public int getMin() {
            return min;
        }

        public Pids setMin(int min) {
            this.min = min;
            return this;
        }

        public int getMax() {
            return max;
        }

        public Pids setMax(int max) {
            this.max = max;
            return this;
        }

        public int getPid() {
            return pid;
        }

        public Pids setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public Pids setSimpleName(String simpleName) {
            this.simpleName = simpleName;
            return this;
        }

        public String getName() {
            return name;
        }

        public Pids setName(String name) {
            this.name = name;
            return this;
        }

        public String getUnit() {
            return unit;
        }

        public Pids setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public int getValueType() {
            return valueType;
        }

        public Pids setValueType(int valueType) {
            this.valueType = valueType;
            return this;
        }

        public String getValue() {
            return value;
        }

        public Pids setValue(String value) {
            this.value = value;
            return this;
        }
    }
    
      /**
       * Pairs a valueType with a value string; its setters return the same object, so the pair can
       * be built in one chain and passed to setValue.
       */
      public static class value {

        private int valueType;

        /**
         * data string
         */
        private String value;

        public int getValueType() {
            return valueType;
        }

        public CommonBean.value setValueType(int valueType) {
            this.valueType = valueType;
            return this;
        }

        public String getValue() {
            return value;
        }

        public CommonBean.value setValue(String value) {
            this.value = value;
            return this;
        }
    }
}
