package com.obtetro.coloringbynumber.jsonBean;

/**
 * The server's settings for bringing old pictures back into the new list, per region.
 */
public class ReuseOldTemplateConfigBean {
    public Region CN;

    public static class Region {
        /** How many pictures the new list gets each day, old ones filling up the new. */
        public int updateCountPerDay;
        /** "from,to" in days before today, e.g. "90,180". */
        public String daysRange;
    }
}
