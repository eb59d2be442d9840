/*
 * Holds two int constants, each set once in the static block when the class first initializes.
 */
package app.resources;

public final class StringResources {

    public static final int stringId1;
    public static final int stringId2;

    static {
        stringId1 = 2131820692;
        stringId2 = 2131820693;
    }
}
