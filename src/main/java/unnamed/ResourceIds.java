/*
 * Holds one static int resource id, which is not final and so can be reassigned.
 */
package unnamed;

public abstract class ResourceIds {
    public static int coil3_request_manager = 2131361943;
}
