/*
 * Immutable event value with an optional integer code, a required payload and priority, and an
 * optional ProductData; extras are always null. The constructor rejects a null payload or priority
 * with NullPointerException. equals and hashCode treat the nullable fields null-aware and the
 * required ones directly. equals accepts any PriorityEvent whose getters match, not only this
 * class.
 */
package unnamed;

public final class Event extends PriorityEvent {
    public final Integer code;
    public final Object payload;
    public final Priority priority;
    public final ProductData productData;

    public Event(Integer num, Object payload, Priority priority, ProductData transformer, EventContext eventContext) {
        this.code = num;
        // Payload is checked before priority, so when both are null the exception message names
        // the payload.
        if (payload != null) {
            this.payload = payload;
            if (priority != null) {
                this.priority = priority;
                this.productData = transformer;
                return;
            }
            throw new NullPointerException("Null priority");
        }
        throw new NullPointerException("Null payload");
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public EventContext getExtras() {
        return null;
    }

    @Override
    public Object getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public ProductData getTransformer() {
        return this.productData;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PriorityEvent)) {
            return false;
        }
        PriorityEvent event = (PriorityEvent) obj;
        Integer num = this.code;
        // The other side is read through its getters, and extras never take part in the result.
        if ((num == null ? event.getCode() == null : num.equals(event.getCode())) && this.payload.equals(event.getPayload()) && this.priority.equals(event.getPriority())) {
            ProductData transformer = this.productData;
            if (transformer == null ? event.getTransformer() == null : transformer.equals(event.getTransformer())) {
                event.getExtras();
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        Integer num = this.code;
        int codeHash = num == null ? 0 : num.hashCode();
        int payloadHash = this.payload.hashCode();
        int priorityHash = this.priority.hashCode();
        ProductData transformer = this.productData;
        // Each field folds in as h = (h ^ field) * 1000003, starting from h = 1000003. A null code
        // or productData contributes 0, which keeps equal objects hashing equally under the
        // null-aware equals.
        int hash = (((codeHash ^ 1000003) * 1000003 ^ payloadHash) * 1000003 ^ priorityHash) * 1000003;
        return (hash ^ (transformer == null ? 0 : transformer.hashCode())) * 1000003;
    }

    public String toString() {
        // eventContext always prints as null, matching getExtras.
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + ", eventContext=" + ((Object) null) + "}";
    }
}
