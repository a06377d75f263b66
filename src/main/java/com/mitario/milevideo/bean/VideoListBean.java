/*
 * Video feed page: data.list holds entries with a long id, cover and video URLs, zan and comment
 * counts, and a zan flag. The counts and the flag have setters, so a screen can update one entry
 * in place without reloading the list.
 */
package com.mitario.milevideo.bean;

import java.util.List;

public class VideoListBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * id is a long, unlike the String ids in other shapes here.
             */
            private long id;
            private String coverUrl;
            private String videoUrl;
            private int zanCount;
            private int commCount;
            /**
             * zan and zanCount are set separately; nothing here keeps the two consistent.
             */
            private boolean zan;

            public long getId() {
                return id;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public int getZanCount() {
                return zanCount;
            }

            public void setZanCount(int zanCount) {
                this.zanCount = zanCount;
            }

            public int getCommCount() {
                return commCount;
            }

            public void setCommCount(int commCount) {
                this.commCount = commCount;
            }

            public boolean isZan() {
                return zan;
            }

            public void setZan(boolean zan) {
                this.zan = zan;
            }
        }
    }
}
