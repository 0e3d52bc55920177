/*
 * Carries update information: a version string, release notes and, two levels down, an Android
 * block with download_url, google_store and error_jump_url.
 */
package com.dorvafen.sj.model;

/**
 * 功能描述：版本更新信息
 */
public class VersionUpdateBean {

    private String version;
    private String content;
    private UpdatePathBean update_path;

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public UpdatePathBean getUpdate_path() {
        return update_path;
    }

    public static class UpdatePathBean {
        private AndroidBean android;

        /**
         * Callers reach the URLs through getUpdate_path().getAndroid(). Either step returns null
         * when that object was never filled, so each level needs a check.
         */
        public AndroidBean getAndroid() {
            return android;
        }

        public static class AndroidBean {
            private String download_url;
            private String google_store;
            private String error_jump_url;

            public String getDownload_url() {
                return download_url;
            }

            public String getGoogle_store() {
                return google_store;
            }

            public String getError_jump_url() {
                return error_jump_url;
            }
        }
    }
}
