/*
 * Shape of a JSON answer {code, msg, data}. data holds an invite count and two member lists,
 * realName0User and realName1User, whose entries share one field set. The fields are private with
 * no setters, so their values come only from a reflective parser.
 */
package com.mitario.milevideo.bean;

import java.util.List;

public class CetifactionBean {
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
        private int inviteNum;
        /**
         * Either list is null when its key is absent from the JSON; nothing here defaults it to
         * empty.
         */
        private List<RealName0UserBean> realName0User;
        private List<RealName1UserBean> realName1User;

        public int getInviteNum() {
            return inviteNum;
        }

        public List<RealName0UserBean> getRealName0User() {
            return realName0User;
        }

        public List<RealName1UserBean> getRealName1User() {
            return realName1User;
        }

        public static class RealName0UserBean {
            private String mobile;
            private String faceUrl;
            /**
             * active is a double, while activeLevel is an int.
             */
            private double active;
            private int activeLevel;
            /**
             * setPrivacy is an int flag kept as sent; its values are not interpreted here.
             */
            private int setPrivacy;

            public String getMobile() {
                return mobile;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public double getActive() {
                return active;
            }

            public int getActiveLevel() {
                return activeLevel;
            }

            public int getSetPrivacy() {
                return setPrivacy;
            }
        }

        /** A certified member: the same fields as an uncertified one. */
        public static class RealName1UserBean extends RealName0UserBean {
        }
    }
}
