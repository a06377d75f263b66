package com.mitario.milevideo.bean;

/**
 * User profile answer split into two parts. user holds agreement and privacy flags plus a bank
 * name and number. userInfo holds order and reward activity amounts, the activity level and two
 * auth flags. Either part is null when it is absent from the JSON.
 */
public class UserInfomationBean {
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
        private UserBean user;
        private UserInfoBean userInfo;

        public UserBean getUser() {
            return user;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserBean {
            /**
             * agreement and setPrivacy are int flags whose values are not interpreted here.
             */
            private int agreement;
            private int setPrivacy;
            private String bankName;
            private String bankNum;

            public int getAgreement() {
                return agreement;
            }

            public int getSetPrivacy() {
                return setPrivacy;
            }

            public String getBankName() {
                return bankName;
            }

            public String getBankNum() {
                return bankNum;
            }
        }

        public static class UserInfoBean {
            /**
             * orderActive and rewardActive are kept apart, and no total is computed here.
             */
            private double orderActive;
            private double rewardActive;
            private int activeLevel;
            /**
             * idAuth and livingAuth are separate int flags.
             */
            private int idAuth;
            private int livingAuth;

            public double getOrderActive() {
                return orderActive;
            }

            public double getRewardActive() {
                return rewardActive;
            }

            public int getActiveLevel() {
                return activeLevel;
            }

            public int getIdAuth() {
                return idAuth;
            }

            public int getLivingAuth() {
                return livingAuth;
            }
        }
    }
}
