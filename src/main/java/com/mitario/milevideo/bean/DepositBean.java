package com.mitario.milevideo.bean;

import java.util.List;

/**
 * JSON list of deposit options, each with an id and coin and rp amounts as doubles, plus a clicked
 * flag for selection.
 */
public class DepositBean {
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
        private String id;
        private double coin;
        private double rp;
        /**
         * clicked is false after parsing unless the JSON carries that key; setClicked lets a list
         * mark one choice.
         */
        private boolean clicked;

        public String getId() {
            return id;
        }

        public double getCoin() {
            return coin;
        }

        public double getRp() {
            return rp;
        }

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }
    }
}
