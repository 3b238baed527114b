package com.obtetro.coloringbynumber.database;

/**
 * The consent popup's setting: promission 1 offers a reject button beside agree.
 */
public class PermissionConfig {
    public int promission;
}
