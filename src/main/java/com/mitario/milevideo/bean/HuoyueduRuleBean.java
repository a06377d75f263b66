package com.mitario.milevideo.bean;

import java.util.List;

/**
 * JSON list of rule rows, each a name and five integer values, all read-only.
 */
public class HuoyueduRuleBean {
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
        private String name;
        /**
         * Every number here is an int, unlike the double active amounts in HuoYueDuRecordBean.
         */
        private int active;
        private int popuNum;
        private int inviteLevel;
        private int popuLeve;
        private int bonus;

        public String getName() {
            return name;
        }

        public int getActive() {
            return active;
        }

        public int getPopuNum() {
            return popuNum;
        }

        public int getInviteLevel() {
            return inviteLevel;
        }

        public int getPopuLeve() {
            return popuLeve;
        }

        public int getBonus() {
            return bonus;
        }
    }
}
