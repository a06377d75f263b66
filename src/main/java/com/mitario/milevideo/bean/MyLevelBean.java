package com.mitario.milevideo.bean;

import java.util.List;

/**
 * Level answer: the current level, an invite count, and the list of level rules. Each rule has a
 * level, a band from popuLow to popuHigh, a ratio and a process value.
 */
public class MyLevelBean {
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
        private int level;
        private int inviteNum;
        /**
         * Kept in the order sent; nothing here sorts it by level or checks that the bands do not
         * overlap.
         */
        private List<RuleLevelListBean> ruleLevelList;

        public int getLevel() {
            return level;
        }

        public int getInviteNum() {
            return inviteNum;
        }

        public List<RuleLevelListBean> getRuleLevelList() {
            return ruleLevelList;
        }

        public static class RuleLevelListBean {
            private int level;
            private int popuLow;
            /**
             * Both band ends are ints, and this class does not say whether popuHigh is inclusive.
             */
            private int popuHigh;
            private int ratio;
            /**
             * process is an int with no scale fixed here.
             */
            private int process;

            public int getLevel() {
                return level;
            }

            public int getPopuLow() {
                return popuLow;
            }

            public int getPopuHigh() {
                return popuHigh;
            }

            public int getRatio() {
                return ratio;
            }

            public int getProcess() {
                return process;
            }
        }
    }
}
