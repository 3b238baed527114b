/*
 * Holds the story tab's parsed content: a list of banners, each with a thumbnail and an action
 * URL, and a list of stories. Each story carries its RoleItemsBean entries.
 */
package com.obtetro.coloringbynumber.jsonBean;

import java.util.List;

/**
 * The story tab's content: its banners and its stories.
 */
public class StoryCover {
    /**
     * No code here assigns these fields, so a getter returns null unless the fields were filled
     * from outside, as by a JSON reader.
     */
    private List<BannerBean> banners;
    private List<StoryBean> story;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public List<StoryBean> getStory() {
        return story;
    }

    public static class BannerBean {
        private String thumbnailUrl;
        private String actionUrl;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }

    public static class StoryBean {
        private String id;
        private String cover;
        /** The story's detail, a theme. */
        private String content_url;
        /**
         * A story's role list, whose isPicFinish flags are the only state here that can change
         * after reading.
         */
        private List<RoleItemsBean> roleItems;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getContent_url() {
            return content_url;
        }

        public List<RoleItemsBean> getRoleItems() {
            return roleItems;
        }
    }
}
