package com.obtetro.coloringbynumber.jsonBean;

/**
 * The answer to a push-message request.
 */
public class FcmResBean {
}
