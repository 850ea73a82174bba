package telmeno.dal;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard-skin list (cmd 107): the catalogue, or with condition 1 the ones the member owns.
 */
public class BeanMemberDisplay {
    private int status;
    /**
     * An ArrayList, as callers cast it to one. Null when the reply has no data.
     */
    private ArrayList<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The goods id sent back when ordering (cmd 109).
         */
        private int id;
        private String name;
        private int dashboardType;
        /**
         * In points; may have a fraction.
         */
        private double price;
        /**
         * A path on the media server, starting with a slash.
         */
        private String imageUrl;
        /**
         * Milliseconds since 1970.
         */
        private long date;
        private boolean owned;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getDashboardType() {
            return dashboardType;
        }

        public double getPrice() {
            return price;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public long getDate() {
            return date;
        }

        public boolean isOwned() {
            return owned;
        }
    }
}
