package com.mitario.milevideo.bean;

import java.util.List;

/**
 * JSON list of activity records, each a type code, an active amount as a double and a createDate
 * string, all read-only.
 */
public class HuoYueDuRecordBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * type is an int code whose meaning is not given here.
         */
        private int type;
        private double active;
        private String createDate;

        public int getType() {
            return type;
        }

        public double getActive() {
            return active;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
