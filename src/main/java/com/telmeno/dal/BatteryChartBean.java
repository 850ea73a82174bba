/*
 * Carries a status code and one Chart of voltage samples. The chart holds max, min and flameout
 * voltages, a total time, and a list of Data points that each pair a voltage with a time. Setters
 * chain by returning their own object, and getters return stored references directly. The voltages
 * are primitive doubles that read 0.0 when unset, while the times are boxed Long values that read
 * null when unset.
 */
package com.telmeno.dal;

import java.util.ArrayList;

public class BatteryChartBean {

    /**
     * status
     */
    private int status;

    private Chart chart;

    public BatteryChartBean setChart (Chart chart){
        this.chart = chart;
        return this;
    }

    public Chart getChart(){
        return chart;
    }

    public int getStatus(){
        return status;
    }

    public BatteryChartBean setStatus(int status){
        this.status = status;
        return this;
    }

    public static class Chart{

        /**
         *max voltage
         */
        private double maxVoltage;

        /**
         * min voltage
         */
        private double minVoltage;

        /**
         * flameout voltage
         */
        private double flameoutVoltage;

        /**
         * total time
         */
        private Long totalTime;

        /**
         * Samples are kept in the order given; the class does not sort them by time or check them
         * against minVoltage and maxVoltage.
         */
        private ArrayList<Data> data;

        /**
         * totalTime is a boxed Long, so assigning it to a primitive, as in long t =
         * chart.getTotalTime(), throws NullPointerException on a Chart whose total time was never
         * set.
         */
        public Long getTotalTime(){
            return totalTime;
        }

        public Chart setTotalTime(Long totalTime){
            this.totalTime = totalTime;
            return this;
        }

        public double getFlameoutVoltage(){
            return flameoutVoltage;
        }

        public Chart setFlameoutVoltage(double flameoutVoltage){
            this.flameoutVoltage = flameoutVoltage;
            return this;
        }

        public double getMinVoltage(){
            return minVoltage;
        }

        public Chart setMinVoltage(double minVoltage){
            this.minVoltage = minVoltage;
            return this;
        }

        public double getMaxVoltage(){
            return maxVoltage;
        }

        public Chart setMaxVoltage(double maxVoltage){
            this.maxVoltage = maxVoltage;
            return this;
        }

        public ArrayList<Data> getData(){
            return data;
        }

        public Chart setData(ArrayList<Data> data){
            this.data = data;
            return this;
        }

        public static class Data{
            /**
             *voltage
             */
            private double voltage;

            /**
             * time
             */
            private Long time;

            /**
             * The same unboxing rule applies here: getTime() returns null for a point whose time
             * was never set.
             */
            public Long getTime(){
                return time;
            }

            public Data setTime(Long time){
                this.time = time;
                return this;
            }

            public double getVoltage(){
                return voltage;
            }

            public Data setVoltage(double voltage){
                this.voltage = voltage;
                return this;
            }
        }
    }
}
