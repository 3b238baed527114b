/*
 * Singleton RxJava Function that passes a ServerBean through ServerDataManager.reuseOldTemplates
 * and emits the same bean for the next stream step.
 */
package com.obtetro.coloringbynumber.server;

import com.obtetro.coloringbynumber.database.ServerBean;

import io.reactivex.functions.Function;

public final class ServerBeanNormalizer implements Function {
    public static final com.obtetro.coloringbynumber.server.ServerBeanNormalizer INSTANCE = new com.obtetro.coloringbynumber.server.ServerBeanNormalizer();

    private ServerBeanNormalizer() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        // Any input that is not a ServerBean throws ClassCastException here.
        ServerBean bean = (ServerBean) input;
        ServerDataManager.reuseOldTemplates(bean);
        return bean;
    }
}
