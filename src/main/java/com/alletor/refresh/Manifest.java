/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.alletor.refresh;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.alletor.refresh.permission.JPUSH_MESSAGE";
    }
}
