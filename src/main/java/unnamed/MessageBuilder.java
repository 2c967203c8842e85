/*
 * Fluent builder over a MessageData that starts from MessageData.getDefaultInstance(). Each setter
 * calls copyOnWrite before changing instance, then returns this so calls chain.
 */
package unnamed;

public final class MessageBuilder extends ViewModelBase implements StoreOwner {
    /**
     * The marker argument is not used.
     */
    public MessageBuilder(MessageBuilderMarker marker) {
        super(MessageData.getDefaultInstance());
    }

    public final MessageBuilder setVersion(int i) {
        copyOnWrite();
        MessageData.setVersion((MessageData) this.instance, i);
        return this;
    }

    public final MessageBuilder setName(String str) {
        copyOnWrite();
        MessageData.setName((MessageData) this.instance, str);
        return this;
    }

    public final MessageBuilder setLabel(String str) {
        copyOnWrite();
        MessageData.setLabel((MessageData) this.instance, str);
        return this;
    }
}
