/*
 * A native function that resolves its three arguments in the scope into an event name, a numeric
 * time and a metadata map, passes them to the EventSink, and returns UNDEFINED.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exposes a logger as internal.eventLogger(event, timestamp, metadata)
 */
public final class EventLoggerFunction extends NativeFunction {

    public final EventSink logger;

    public EventLoggerFunction(EventSink logger) {
        super("internal.eventLogger");
        this.logger = logger;
    }

    @Override
    public final TypeValue call(EvalScope scope, List args) {
        ArgUtils.checkArity(name, 3, args);

        String event = scope.resolve((TypeValue) args.get(0)).asString();
        double time = ArgUtils.toNumber(scope.resolve((TypeValue) args.get(1)).asNumber());

        Map metadata;
        TypeValue metadataValue = scope.resolve((TypeValue) args.get(2));
        // A third argument that is not a map becomes an empty HashMap, so the sink still receives
        // a map.
        if (metadataValue instanceof MapValue) {
            metadata = ArgUtils.toMap((MapValue) metadataValue);
        } else {
            metadata = new HashMap<>();
        }

        // The cast truncates toward zero; for example, 12.9 becomes 12 and -3.7 becomes -3.
        logger.log(event, (long) time, metadata);
        return TypeValue.UNDEFINED;
    }
}
