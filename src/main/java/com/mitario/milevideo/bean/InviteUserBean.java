package com.mitario.milevideo.bean;

/**
 * JSON answer carrying a numeric inviteCode and a downloadUrl string in data.
 */
public class InviteUserBean {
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
         * Stored as an int, so any leading zeros in a code would be lost.
         */
        private int inviteCode;
        private String downloadUrl;

        public int getInviteCode() {
            return inviteCode;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
