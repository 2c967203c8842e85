/*
 * A builder wrapped around a ProtoMessage held in the inherited field b: the getters read straight
 * from it, and setText writes to it and returns the builder so calls can chain.
 */
package unnamed;

public final class ProtoBuilder extends fm7 implements cp7 {
    /**
     * The byte array is never read; the builder always starts from ProtoMessage's default
     * instance.
     */
    public ProtoBuilder(byte[] ignored) {
        super(ProtoMessage.getDefaultInstance());
    }

    public final String getText() {
        return ((ProtoMessage)this.b).getText();
    }

    public final ProtoBuilder setText(String text) {
        // k() runs before every write to b.
        this.k();
        ((ProtoMessage)this.b).setText(text);
        return this;
    }

    public final boolean isActive() {
        return ((ProtoMessage)this.b).isActive();
    }

    public final boolean isVisible() {
        return ((ProtoMessage)this.b).isVisible();
    }

    public final boolean isLocked() {
        return ((ProtoMessage)this.b).isLocked();
    }

    public final boolean isHidden() {
        return ((ProtoMessage)this.b).isHidden();
    }

    public final boolean isPinned() {
        return ((ProtoMessage)this.b).isPinned();
    }

    public final int getCount() {
        return ((ProtoMessage)this.b).getCount();
    }
}
