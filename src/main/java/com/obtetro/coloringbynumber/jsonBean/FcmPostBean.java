package com.obtetro.coloringbynumber.jsonBean;

/**
 * The body of a push-message request.
 */
public class FcmPostBean {
}
