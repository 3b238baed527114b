package com.obtetro.coloringbynumber.database;

/**
 * The game server's answer to the init request: where the packed initial content can be
 * downloaded.
 */
public class DataInitBean {
    private String resourceUrl;

    public String getResourceUrl() {
        return resourceUrl;
    }
}
