/*
 * Keeps an ordered list of transcoder entries, each tying a data class to a transcode class, and
 * answers lookups under the instance lock. When the requested resource class is already a
 * supertype of the decoded class, both lookups short-circuit. Otherwise entries are scanned in
 * registration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List entries = new ArrayList();

    public synchronized void register(Class decodedClass, Class resourceClass, Transcoder transcoder) {
        this.entries.add(new Entry(decodedClass, resourceClass, transcoder));
    }

    public synchronized List getTranscodeTypes(Class decodedClass, Class resourceClass) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        // For example, decoded Integer with resource Number returns [Number] without consulting
        // any entry.
        if (resourceClass.isAssignableFrom(decodedClass)) {
            arrayList.add(resourceClass);
            return arrayList;
        }
        for (Entry entry : (List<Entry>) this.entries) {
            if (entry.matches(decodedClass, resourceClass)) {
                // Duplicates are dropped while keeping the order of first appearance; no match
                // yields an empty list, not an error.
                if (!arrayList.contains(entry.transcodeClass)) {
                    arrayList.add(entry.transcodeClass);
                }
            }
        }
        return arrayList;
    }

    public synchronized Transcoder getTranscoder(Class decodedClass, Class resourceClass) {
        Transcoder identity;
        if (!resourceClass.isAssignableFrom(decodedClass)) {
            for (Entry entry : (List<Entry>) this.entries) {
                if (entry.matches(decodedClass, resourceClass)) {
                    // The first registered match wins, so an earlier registration takes precedence
                    // over later ones.
                    return entry.transcoder;
                }
            }
            throw new IllegalArgumentException("No transcoder registered to transcode from " + decodedClass + " to " + resourceClass);
        }
        // Assignable types skip the list and use PassThroughTranscoder.get().
        identity = PassThroughTranscoder.get();
        return identity;
    }

    public static final class Entry {
        public final Class dataClass;
        public final Class transcodeClass;
        public final Transcoder transcoder;

        public Entry(Class dataClass, Class transcodeClass, Transcoder transcoder) {
            this.dataClass = dataClass;
            this.transcodeClass = transcodeClass;
            this.transcoder = transcoder;
        }

        public boolean matches(Class dataClass, Class transcodeClass) {
            // Data class matches covariantly, target contravariantly: an entry (Object, String)
            // matches a query (Integer, CharSequence).
            return this.dataClass.isAssignableFrom(dataClass) && transcodeClass.isAssignableFrom(this.transcodeClass);
        }
    }
}
