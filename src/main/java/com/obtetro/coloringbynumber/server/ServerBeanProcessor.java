/*
 * Singleton RxJava Function that hands a ServerBean to ServerDataManager.saveServerData and emits
 * the same object, so the stream continues.
 */
package com.obtetro.coloringbynumber.server;

import com.obtetro.coloringbynumber.database.ServerBean;

import io.reactivex.functions.Function;

public final class ServerBeanProcessor implements Function {
    public static final com.obtetro.coloringbynumber.server.ServerBeanProcessor INSTANCE = new com.obtetro.coloringbynumber.server.ServerBeanProcessor();

    private ServerBeanProcessor() {
    }

    @Override
    public final Object apply(Object input) throws Exception {
        // Non-ServerBean input fails this cast with ClassCastException.
        ServerBean bean = (ServerBean) input;
        ServerDataManager.saveServerData(bean);
        return bean;
    }
}
