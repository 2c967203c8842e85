/*
 * Models an immutable timeline track: an id, a name and a list of VideoClip values, with value
 * equality over all three. Changes are made by building new instances through copy. copy$default
 * chooses for each field whether to take the new argument or keep the current value, and the
 * masked constructor can supply a generated id or a replacement list.
 */
package com.obvinix.ven.model.videoedit;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

@StabilityInferred(parameters = 0)
public final class Track {
    public static final int $stable = 8;

    /**
     * The final field fixes only the reference: the list passed in is kept as is and getClips
     * returns that same object.
     */
    private final List<VideoClip> clips;

    private final String id;

    private final String name;

    public Track(String id, String name, List<VideoClip> clips) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(clips, "clips");
        this.id = id;
        this.name = name;
        this.clips = clips;
    }

    // Bits set in mask keep the current value of the matching field.
    public static Track copy$default(Track track, String id, String name, List clips, int mask, Object unused) {
        if ((mask & 1) != 0) {
            id = track.id;
        }
        if ((mask & 2) != 0) {
            name = track.name;
        }
        if ((mask & 4) != 0) {
            clips = track.clips;
        }
        return track.copy(id, name, clips);
    }

    public final Track copy(String id, String name, List<VideoClip> clips) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(clips, "clips");
        return new Track(id, name, clips);
    }

    public final List<VideoClip> getClips() {
        return this.clips;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Track)) {
            return false;
        }
        Track track = (Track) other;
        if (!Intrinsics.areEqual(this.id, track.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, track.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clips, track.clips)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes id, name and clips in the order equals compares them, with no null tests on any
        // of the three.
        return (((this.id.hashCode() * 31) + this.name.hashCode()) * 31) + this.clips.hashCode();
    }

    @Override
    public String toString() {
        return "Track(id=" + this.id + ", name=" + this.name + ", clips=" + this.clips + ")";
    }

    // Bit 1 of mask generates a random id, bit 4 uses an empty clip list.
    public Track(String id, String name, List clips, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : id, name, (mask & 4) != 0 ? CollectionsKt.emptyList() : clips);
    }
}
