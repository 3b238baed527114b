package com.obtetro.coloringbynumber.jsonBean;

/**
 * The body of a community post.
 */
public class PostBody {
}
