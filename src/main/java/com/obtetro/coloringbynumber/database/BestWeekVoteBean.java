package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * The week's best pictures from the vote server: each entry names a template, its votes and cover;
 * userNum is the count of voters.
 */
public class BestWeekVoteBean {
    public List<ContentBean> content;
    public int userNum;

    public static class ContentBean {
        public long templateId;
        public int hotValue;
        public String coverUrl;
        public String weekId;
    }
}
