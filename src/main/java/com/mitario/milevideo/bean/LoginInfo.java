/*
 * Sign-in answer: code and msg, then data with a token and the user's profile, which includes bank
 * details and a realName flag. Unlike most shapes here it exposes msg, so a caller can show the
 * server's reason when code is not 0.
 */
package com.mitario.milevideo.bean;

public class LoginInfo {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String id;
            private String username;
            private String mobile;
            /**
             * level is an int but inviteLevel is a String, so the two cannot be compared directly.
             */
            private int level;
            private String faceUrl;
            /**
             * realName is an int flag, not a name string.
             */
            private int realName;
            private String bankName;
            private String bankNum;
            /**
             * Kept as text even though it is named like a level.
             */
            private String inviteLevel;

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getMobile() {
                return mobile;
            }

            public int getLevel() {
                return level;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public int getRealName() {
                return realName;
            }

            public String getBankName() {
                return bankName;
            }

            public String getBankNum() {
                return bankNum;
            }

            public String getInviteLevel() {
                return inviteLevel;
            }
        }
    }
}
