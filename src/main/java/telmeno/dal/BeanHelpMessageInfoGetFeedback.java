/*
 * Holds a feedback response made of a top-level int status and a Data object. Data in turn carries
 * its own status, one Feedback record and an ArrayList of Chats messages. Every setter returns its
 * own object, so calls can be chained. Some fields have getters and no setter in these classes, so
 * they can only get a value by reflection; otherwise they keep their Java default.
 */
package telmeno.dal;

import java.util.ArrayList;

public class BeanHelpMessageInfoGetFeedback {
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int status;
    /**
     * This stays null until setData is called, so getData().getFeedback() can throw a
     * NullPointerException on an object that was never filled.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public BeanHelpMessageInfoGetFeedback setStatus(int status) {
        this.status = status;
        return this;
    }

    public Data getData() {
        return data;
    }

    public BeanHelpMessageInfoGetFeedback setData(Data data) {
        this.data = data;
        return this;
    }

    public static class Data {
        /**
         * There is no setter for this field, so it stays 0 unless it is filled by reflection.
         */
        private int status;
        private Feedback feedback;
        /**
         * Null until setChats is called. An object with no chats set returns null here, not an
         * empty list.
         */
        private ArrayList<Chats> chats;


        public int getStatus() {
            return status;
        }


        public Feedback getFeedback() {
            return feedback;
        }

        public Data setFeedback(Feedback feedback) {
            this.feedback = feedback;
            return this;
        }

        public ArrayList<Chats> getChats() {
            return chats;
        }

        public Data setChats(ArrayList<Chats> chats) {
            this.chats = chats;
            return this;
        }

        /**
         * A single message entry, holding an int id, content text, a boxed create time, an int
         * feedbackId, a files string and the int fields afterSalesRole and direction.
         */
        public static class Chats {
            private int id;
            private String content;
            /**
             * A boxed Long that can be null. Unboxing a missing value into a long throws a
             * NullPointerException.
             */
            private Long createTime;
            private int feedbackId;
            private String files;
            private int afterSalesRole;
            private String afterSalesEmployeeNo;
            /**
             * A primitive int, so it reads 0 when never set.
             */
            private int direction;

            public int getId() {
                return id;
            }

            public Chats setId(int id) {
                this.id = id;
                return this;
            }

            public String getContent() {
                return content;
            }

            public Chats setContent(String content) {
                this.content = content;
                return this;
            }

            public Long getCreateTime() {
                return createTime;
            }

            public Chats setCreateTime(Long createTime) {
                this.createTime = createTime;
                return this;
            }

            public int getFeedbackId() {
                return feedbackId;
            }

            public Chats setFeedbackId(int feedbackId) {
                this.feedbackId = feedbackId;
                return this;
            }

            public String getFiles() {
                return files;
            }

            public Chats setFiles(String files) {
                this.files = files;
                return this;
            }


            public int getAfterSalesRole() {
                return afterSalesRole;
            }

            public Chats setAfterSalesRole(int afterSalesRole) {
                this.afterSalesRole = afterSalesRole;
                return this;
            }

            public String getAfterSalesEmployeeNo() {
                // A null employee number is returned as "" so that callers can call String methods
                // on it without a null check. The field itself still keeps the null.
                if (afterSalesEmployeeNo == null) {
                    return "";
                }
                return afterSalesEmployeeNo;
            }

            public Chats setAfterSalesEmployeeNo(String afterSalesEmployeeNo) {
                this.afterSalesEmployeeNo = afterSalesEmployeeNo;
                return this;
            }

            public int getDirection() {
                return direction;
            }

            public Chats setDirection(int direction) {
                this.direction = direction;
                return this;
            }
        }

        /**
         * Holds a single feedback record: app, device and vehicle details as strings, plus int
         * codes for type, error, test item, ECU type, app type, vehicle year, id and owner.
         */
        public static class Feedback {
            private String appVersion;
            private String appName;
            /**
             * This field only has a getter, so it stays null unless it is filled by reflection.
             * Like Chats.createTime, it is a boxed Long that can be null.
             */
            private Long createTime;
            private String vin;
            private String hardwareModel;
            private String phoneModel;
            private String systemVersion;
            private String feedbackFile;
            private String photos;
            private String contact;
            private String sn;
            private String content;
            private String vehicleModel;
            private String country;       //  国家
            private String language;      //  语言
            private String appId;           // 区别APP
            /**
             * Each of these int fields reads 0 when absent, so a 0 cannot be told apart from a
             * value that was never set.
             */
            private int type;
            private int errorCode;
            private int testItem;
            private int ecuType;
            private int appType;
            private int vehicleYear;
            private int id;
            private int owner;


            public String getAppName() {
                return appName;
            }

            public Feedback setAppName(String appName) {
                this.appName = appName;
                return this;
            }

            public Long getCreateTime() {
                return createTime;
            }

            public int getId() {
                return id;
            }

            public Feedback setId(int id) {
                this.id = id;
                return this;
            }

            public String getContent() {
                return content;
            }

            public Feedback setContent(String content) {
                this.content = content;
                return this;
            }

            /**
             * Returns the primitive errorCode, which is 0 when it was never set.
             */
            public int getErrorCode() {
                return errorCode;
            }

            public Feedback setErrorCode(int errorCode) {
                this.errorCode = errorCode;
                return this;
            }

            public int getEcuType() {
                return ecuType;
            }

            public Feedback setEcuType(int ecuType) {
                this.ecuType = ecuType;
                return this;
            }

            public int getTestItem() {
                return testItem;
            }

            public Feedback setTestItem(int testItem) {
                this.testItem = testItem;
                return this;
            }

            public String getContact() {
                return contact;
            }

            public Feedback setContact(String contact) {
                this.contact = contact;
                return this;
            }

            public int getType() {
                return type;
            }

            public Feedback setType(int type) {
                this.type = type;
                return this;
            }

            public String getSn() {
                return sn;
            }

            public Feedback setSn(String sn) {
                this.sn = sn;
                return this;
            }

            public String getHardwareModel() {
                return hardwareModel;
            }

            public Feedback setHardwareModel(String hardwareModel) {
                this.hardwareModel = hardwareModel;
                return this;
            }

            public String getPhoneModel() {
                return phoneModel;
            }

            public Feedback setPhoneModel(String phoneModel) {
                this.phoneModel = phoneModel;
                return this;
            }

            public int getAppType() {
                return appType;
            }

            public Feedback setAppType(int appType) {
                this.appType = appType;
                return this;
            }

            public String getSystemVersion() {
                return systemVersion;
            }

            public Feedback setSystemVersion(String systemVersion) {
                this.systemVersion = systemVersion;
                return this;
            }

            public String getAppVersion() {
                return appVersion;
            }

            public Feedback setAppVersion(String appVersion) {
                this.appVersion = appVersion;
                return this;
            }

            public String getVin() {
                return vin;
            }

            public Feedback setVin(String vin) {
                this.vin = vin;
                return this;
            }

            public int getVehicleYear() {
                return vehicleYear;
            }

            public Feedback setVehicleYear(int vehicleYear) {
                this.vehicleYear = vehicleYear;
                return this;
            }

            public String getVehicleModel() {
                return vehicleModel;
            }

            public Feedback setVehicleModel(String vehicleModel) {
                this.vehicleModel = vehicleModel;
                return this;
            }

            public String getFeedbackFile() {
                return feedbackFile;
            }

            public Feedback setFeedbackFile(String feedbackFile) {
                this.feedbackFile = feedbackFile;
                return this;
            }

            public int getOwner() {
                return owner;
            }

            public Feedback setOwner(int owner) {
                this.owner = owner;
                return this;
            }

            public String getAppId() {
                return appId;
            }

            public Feedback setAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public String getPhotos() {
                return photos;
            }

            public Feedback setPhotos(String photos) {
                this.photos = photos;
                return this;
            }

            public String getCountry() {
                return country;
            }

            public Feedback setCountry(String country) {
                this.country = country;
                return this;
            }

            public String getLanguage() {
                return language;
            }

            public Feedback setLanguage(String language) {
                this.language = language;
                return this;
            }
        }
    }
}
