package com.mitario.milevideo.bean;

/**
 * Coin balance answer: data holds the spendable coin, the frozen coin and today's reward coin, all
 * as doubles.
 */
public class MiBiVipBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A double can hold fractions such as 12.5; formatting is left to callers.
         */
        private double coin;
        private double frozenCoin;
        private double todayRewardCoin;

        public double getCoin() {
            return coin;
        }

        public double getFrozenCoin() {
            return frozenCoin;
        }

        public double getTodayRewardCoin() {
            return todayRewardCoin;
        }
    }
}
