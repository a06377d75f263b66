package com.mitario.milevideo.bean;

import java.util.List;

/**
 * Paged list of transactions from a JSON answer: a total, plus entries with a type, a state, a
 * whole-number coin amount and a createDate string.
 */
public class DealDetailBean {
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
            /**
             * type and state are raw integer codes; this class gives them no names and no range.
             */
            private int type;
            private int state;
            /**
             * coin is an int here, while other shapes in this package hold coin as a double.
             */
            private int coin;
            private String createDate;

            public int getType() {
                return type;
            }

            public int getState() {
                return state;
            }

            public int getCoin() {
                return coin;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
