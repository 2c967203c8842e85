/*
 * Message type with a label and a timestamp whose setters also record presence bits in bitField0_.
 * dynamicMethod answers numbered requests for instances, builders and message info. The static
 * block registers DEFAULT_INSTANCE with LiteMessage when the class loads.
 */
package unnamed;

public final class Settings2 extends LiteMessage implements LiteMessageOrBuilder {
    
    private static final Settings2 DEFAULT_INSTANCE = new Settings2();
    /**
     * setLabel sets bit 1 and setTimestamp sets bit 2. No method in this class clears them.
     */
    private int bitField0_;
    private String label_ = "";
    private long timestamp;

    public static SettingsBuilder newBuilder() {
        return (SettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override 
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        Object obj1;
        // Method 1 returns byte 1, 3 the message info, 4 a new Settings2, 5 a new builder and 6
        // the default instance. Any other value, including 2, reaches throw null, which throws
        // NullPointerException.
        switch (method - 1) {
            case 0:
                obj1 = (byte) 1;
                return obj1;
            case 2:
                Object[] objArr = new Object[]{"", "", ""};
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new Settings2();
            case 4:
                return new SettingsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
        }
        throw null;
    }

    public final void setLabel(String str) {
        // getClass() throws NullPointerException for a null label before the bit or the field
        // changes, so a failed call leaves the message as it was.
        str.getClass();
        this.bitField0_ |= 1;
        this.label_ = str;
    }

    public final void setTimestamp(long j) {
        this.bitField0_ |= 2;
        this.timestamp = j;
    }

    static {
        LiteMessage.registerDefaultInstance(Settings2.class, DEFAULT_INSTANCE);
    }

    public static Settings2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
