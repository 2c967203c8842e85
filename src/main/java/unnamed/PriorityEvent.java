package unnamed;

/**
 * An event class with a payload and a {@link Priority} attached to it.
 *
 */
public abstract class PriorityEvent {

    /**
     * Creates a new {@link Event} with a payload and {@link
     * Priority#DEFAULT} priority.
     *
     * @param payload the event payload
     */
    public static PriorityEvent ofNormal(Object payload) {
        return new Event(
                /* code= */ null,
                payload,
                Priority.DEFAULT,
                /* productData= */ null,
                /* eventContext= */ null);
    }

    /**
     * Creates a new {@link Event} with a payload, transformer and {@link
     * Priority#DEFAULT} priority.
     *
     * @param payload the event payload
     * @param transformer the transformer
     */
    public static PriorityEvent ofNormalWithTransformer(Object payload, ProductData transformer) {
        return new Event(
                /* code= */ null, payload, Priority.DEFAULT, transformer, /* eventContext= */ null);
    }

    /**
     * Creates a new {@link Event} with a payload and {@link
     * Priority#HIGHEST} priority.
     *
     * @param payload the event payload
     */
    public static PriorityEvent ofHighest(Object payload) {
        return new Event(
                /* code= */ null,
                payload,
                Priority.HIGHEST,
                /* productData= */ null,
                /* eventContext= */ null);
    }

    public abstract Integer getCode();

    public abstract Object getPayload();

    public abstract Priority getPriority();

    public abstract ProductData getTransformer();

    public abstract EventContext getExtras();

}
