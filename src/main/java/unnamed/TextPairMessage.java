/*
 * Message type holding two strings and an int flags field. A shared default instance is created
 * and registered through km7.s when the class loads.
 */
package unnamed;

public final class TextPairMessage extends km7 implements cp7 {
    private static final TextPairMessage DEFAULT_INSTANCE;
    private int flags;
    private String primaryText;
    private String secondaryText;

    static {
        TextPairMessage instance = new TextPairMessage();
        DEFAULT_INSTANCE = instance;
        km7.s(TextPairMessage.class, instance);
    }

    /**
     * Both strings are assigned here rather than left null, so the getters on a fresh or default
     * instance return a value.
     */
    public TextPairMessage() {
        this.primaryText = "";
        this.secondaryText = "";
    }

    public static TextPairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object C(int operation, Object arg0, Object arg1) {
        // Dispatches on operation minus one. Operation 1 returns the byte 1, and 3 returns km7.t
        // for the default instance. Operation 4 returns a new instance, 5 a w77 and 6 the default
        // instance.
        return switch (operation - 1) {
            case 0 -> Byte.valueOf((byte) 1);
            case 2 -> km7.t(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3 -> new TextPairMessage();
            case 4 -> new w77(null);
            case 5 -> DEFAULT_INSTANCE;
            default -> throw null;
        };
    }

    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final String getSecondaryText() {
        return this.secondaryText;
    }
}
