package com.obtetro.coloringbynumber.jsonBean;

/**
 * One comment of the community subject that a finished picture belongs to.
 */
public class CommentBean {
    public String nick_name;
    public String avatar;
    public String text;
}
