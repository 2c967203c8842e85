/*
 * Four named int values in public static fields that are not final, so they can be reassigned at
 * runtime.
 */
package unnamed;

public abstract class Dimens {
    public static int default_background_stroke_width = 2131165292;
    public static int default_stroke_width = 2131165293;
    public static int dp_56 = 2131165344;
    public static int line_width = 2131165393;
    
}
