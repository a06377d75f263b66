package com.mitario.milevideo.bean;

import java.util.List;

/**
 * JSON list of tasks tied to VIP names, each with coin and activity rewards as doubles, an
 * expireDate string and an int state.
 */
public class TaskListBean {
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
        private String vipName;
        private double rewardCion;
        private double rewardActive;
        private String expireDate;
        /**
         * state is a raw int code, and expireDate stays an unparsed string.
         */
        private int state;

        public String getVipName() {
            return vipName;
        }

        public double getRewardCion() {
            return rewardCion;
        }

        public double getRewardActive() {
            return rewardActive;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public int getState() {
            return state;
        }
    }
}
