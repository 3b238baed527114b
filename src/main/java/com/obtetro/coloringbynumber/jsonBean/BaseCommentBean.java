package com.obtetro.coloringbynumber.jsonBean;

import java.util.List;

/**
 * The community subject of a picture: its comments and the page that shows them.
 */
public class BaseCommentBean {
    public List<CommentBean> comments_info;
    public SubjectInfo subject_info;

    public static class SubjectInfo {
        public String detail_url;
    }
}
