package com.mitario.milevideo.bean;

import java.util.List;

/**
 * JSON list of VIP packages. Each has an id, a name, a needCoin cost, rewards in coin and
 * activity, a useDay count, and a use value that can be changed in place.
 */
public class ExchangeVipListBean {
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
        private String name;
        private double needCoin;
        private double rewardCion;
        private double rewardActive;
        private int useDay;
        /**
         * use is the only field with a setter, so it can be changed locally without a new request.
         */
        private int use;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getNeedCoin() {
            return needCoin;
        }

        public double getRewardCion() {
            return rewardCion;
        }

        public double getRewardActive() {
            return rewardActive;
        }

        public int getUseDay() {
            return useDay;
        }

        public int getUse() {
            return use;
        }

        public void setUse(int use) {
            this.use = use;
        }
    }
}
