package com.mitario.milevideo.bean;

/**
 * Update-check answer: a version number, a download URL, release notes and a forced-update flag,
 * all as strings.
 */
public class VersionBean {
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
         * versionNum is text, so a numeric comparison needs parsing first.
         */
        private String versionNum;
        private String versionUrl;
        private String versionContent;
        /**
         * A String, not a boolean, so it has to be compared as text.
         */
        private String isForcedUpdate;

        public String getVersionNum() {
            return versionNum;
        }

        public String getVersionUrl() {
            return versionUrl;
        }

        public String getVersionContent() {
            return versionContent;
        }

        public String getIsForcedUpdate() {
            return isForcedUpdate;
        }
    }
}
