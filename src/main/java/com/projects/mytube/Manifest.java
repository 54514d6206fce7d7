/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.projects.mytube;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE =
                "com.projects.mytube.permission.C2D_MESSAGE";
    }
}
