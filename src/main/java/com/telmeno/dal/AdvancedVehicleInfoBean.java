/*
 * Describes pid entries as a list of Pid objects, each carrying a numeric pid, a name, a display
 * string, cvn and cid string lists, and a list of Tid readings. Setters return their own object,
 * so a Pid and its Tid list can be filled in one chained expression and then attached with
 * setPidDatas. Getters return the stored references, not copies, so changing a list read from one
 * bean changes that bean. Unset ints read as 0, and unset strings and lists read as null.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class AdvancedVehicleInfoBean {

    private ArrayList<Pid> pidDatas;

    public ArrayList<Pid> getPidDatas(){
        return pidDatas;
    }

    public AdvancedVehicleInfoBean setPidDatas(ArrayList<Pid> pidDatas){
        this.pidDatas = pidDatas;
        return this;
    }

    public static class Pid{

        /**
         * pid
         */
        private int pidValue;

        /**
         * pid name
         */
        private String pidName;

        /**
         * pidStrShow is a separate string kept beside pidValue and pidName; no code here derives
         * it from them, so it has to be set on its own.
         */
        private String pidStrShow;

        /**
         * cvn data array
         */
        private ArrayList<String> cvns;

        /**
         * cid data array
         */
        private ArrayList<String> cids;

        private ArrayList<Tid> tidDatas;

        public String getPidStrShow(){
            return pidStrShow;
        }

        public Pid setPidStrShow(String pidStrShow){
            this.pidStrShow = pidStrShow;
            return this;
        }

        public ArrayList<String> getCids(){
            return cids;
        }

        public Pid setCids(ArrayList<String> cids){
            this.cids = cids;
            return this;
        }

        public ArrayList<String> getCvns(){
            return cvns;
        }

        public Pid setCvns(ArrayList<String> cvns){
            this.cvns = cvns;
            return this;
        }

        public int getPidValue(){
            return pidValue;
        }

        public Pid setPidValue(int pidValue){
            this.pidValue = pidValue;
            return this;
        }

        public String getPidName(){
            return pidName;
        }

        public Pid setPidName(String pidName){
            this.pidName = pidName;
            return this;
        }

        public ArrayList<Tid> getTidDatas(){
            return tidDatas;
        }

        public Pid setTidDatas(ArrayList<Tid> tidDatas){
            this.tidDatas = tidDatas;
            return this;
        }

        /**
         * Each Tid keeps a reading both as the int tidValue and as the String strValue, plus a
         * valueType; nothing here ties these together or chooses between them, so whoever fills
         * the object decides which is meaningful.
         */
        public static class Tid{

            /**
             * tid name
             */
            private String tidName;
            /**
             * tid long name
             */
            private String tidLongName;
            /**
             * tid data unit
             */
            private String tidUnit;

            /**
             * tid data value
             */
            private int tidValue;

            /**
             *  tid data string
             */
            private String strValue;

            private int valueType;

            /**
             * tidValue is an int, so a fractional reading has to be converted before it is stored;
             * for example, (int) 12.7 gives 12. strValue can carry the full text.
             */
            public int getTidValue(){
                return tidValue;
            }

            public Tid setTidValue(int tidValue){
                this.tidValue = tidValue;
                return this;
            }

            public int getValueType(){
                return valueType;
            }

            public Tid setValueType(int valueType){
                this.valueType = valueType;
                return this;
            }

            public String getTidName(){
                return tidName;
            }

            public Tid setTidName(String tidName){
                this.tidName = tidName;
                return this;
            }

            public String getTidUnit(){
                return tidUnit;
            }

            public Tid setTidUnit(String tidUnit){
                this.tidUnit = tidUnit;
                return this;
            }

            public String getTidLongName(){
                return tidLongName;
            }

            public Tid setTidLongName(String tidLongName){
                this.tidLongName = tidLongName;
                return this;
            }

            public String getStrValue(){
                return strValue;
            }

            public Tid setStrValue(String strValue){
                this.strValue = strValue;
                return this;
            }
        }
    }
}
