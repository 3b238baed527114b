package com.obtetro.coloringbynumber.q;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The timeout in milliseconds of one Retrofit interface method; HttpClientHolder's interceptor
 * applies it to that method's calls.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodTimeout {
    int timeOut();
}
