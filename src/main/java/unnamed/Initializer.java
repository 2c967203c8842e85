package unnamed;

public abstract class Initializer {

    public static void initialize() {
        // Nothing to initialize.
    }
}
