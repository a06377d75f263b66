/*
 * One page of comments from a JSON answer: code, msg, and data with a total and a list of entries.
 * Unlike most answer shapes here, total and most entry fields have setters, so a holder can edit a
 * loaded comment or the count in place without a new request.
 */
package com.mitario.milevideo.bean;

import java.util.List;

public class CommentListBean {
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
         * total is stored apart from list, so nothing keeps it equal to list.size(); setTotal
         * changes only this number.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * id and userId are strings, not numbers, so they must be compared with equals.
             */
            private String id;
            private String userId;
            /**
             * nickName is the only entry field without a setter.
             */
            private String nickName;
            private String faceUrl;
            private String commContent;
            /**
             * createDate is kept as the raw string and is never parsed into a date.
             */
            private String createDate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public void setFaceUrl(String faceUrl) {
                this.faceUrl = faceUrl;
            }

            public String getCommContent() {
                return commContent;
            }

            public void setCommContent(String commContent) {
                this.commContent = commContent;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }
        }
    }
}
