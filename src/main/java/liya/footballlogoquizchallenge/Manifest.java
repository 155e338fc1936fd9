/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package liya.footballlogoquizchallenge;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "liya.footballlogoquizchallenge.permission.C2D_MESSAGE";
    }
}
