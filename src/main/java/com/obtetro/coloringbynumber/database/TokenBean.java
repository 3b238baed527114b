package com.obtetro.coloringbynumber.database;

/**
 * The anonymous token the vote server hands out; the app keeps it for later votes.
 */
public class TokenBean {
    public String token;
}
