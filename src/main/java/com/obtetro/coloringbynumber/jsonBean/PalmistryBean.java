package com.obtetro.coloringbynumber.jsonBean;

/**
 * The palmistry banner of the colouring screen (AutoChangeSourceImageView): the stored JSON is a
 * list of TemplateBean.
 */
public class PalmistryBean {

    public static class TemplateBean {
        private String thumbnail_url;
        /** 1 opens the face page, any other the hand page. */
        private int type;

        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public int getType() {
            return type;
        }
    }
}
