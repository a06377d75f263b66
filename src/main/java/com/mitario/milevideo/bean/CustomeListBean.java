package com.mitario.milevideo.bean;

import java.util.List;

/**
 * JSON answer whose data is a flat list of entries, each a mobile number and a remarks text, both
 * read-only strings.
 */
public class CustomeListBean {
    private int code;
    private String msg;
    /**
     * Null when the key is absent; getData returns it unchanged.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String remarks;
        private String mobile;

        public String getRemarks() {
            return remarks;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
