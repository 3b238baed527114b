package com.obtetro.coloringbynumber.social;

/**
 * A call from the social page: {"action": "doPaint" | "userLogin" | "backGame", "data": {...}}.
 */
public class SocialBean {
    private String action;
    private DataBean data;

    public String getAction() {
        return action;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** The picture to paint (doPaint). */
        private String module_id;
        /** The page to return to after logging in, percent-encoded (userLogin). */
        private String router;

        public String getModule_id() {
            return module_id;
        }

        public String getRouter() {
            return router;
        }
    }
}
