package com.mitario.milevideo.bean;

import java.util.List;

/**
 * Paged reward records: a total, plus entries with a type code, a lowerMobile number, a coin
 * amount as a double and a createDate string.
 */
public class RewardsDetailsBean {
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
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int type;
            private String lowerMobile;
            /**
             * coin is a double here but an int in DealDetailBean's entries.
             */
            private double coin;
            private String createDate;

            public int getType() {
                return type;
            }

            public String getLowerMobile() {
                return lowerMobile;
            }

            public double getCoin() {
                return coin;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
