/*
 * Holds a status code and a list of Data groups, each with a code, a define text and a list of
 * MakeBean entries that pair an int id with a name. Setters return their own object for chaining.
 * Getters return the stored lists themselves, so edits through a returned list change the bean.
 * Nothing checks for duplicate ids or names, and unset lists read as null.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class BeanAllMakerSearch {

    private int status;
    private ArrayList<Data> data;

    public int getStatus() {
        return status;
    }

    public BeanAllMakerSearch setStatus(int status) {
        this.status = status;
        return this;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public BeanAllMakerSearch setData(ArrayList<Data> data) {
        this.data = data;
        return this;
    }

    public static class Data {
        private ArrayList<MakeBean> make;
        private String code;
        private String define;

        public String getCode() {
            return code;
        }

        public Data setCode(String code) {
            this.code = code;
            return this;
        }

        public String getDefine() {
            return define;
        }

        public Data setDefine(String define) {
            this.define = define;
            return this;
        }

        public ArrayList<MakeBean> getMake() {
            return make;
        }

        public Data setMake(ArrayList<MakeBean> make) {
            this.make = make;
            return this;
        }

        /**
         * id defaults to 0 when unset, which a reader cannot tell apart from an explicit id of 0.
         */
        public static class MakeBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public MakeBean setId(int id) {
                this.id = id;
                return this;
            }

            public String getName() {
                return name;
            }

            public MakeBean setName(String name) {
                this.name = name;
                return this;
            }
        }
    }

}
