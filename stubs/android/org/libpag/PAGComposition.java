/*
 * Stand-in for libpag's PAGComposition: a sized container of layers. Its duration is the end of
 * its latest layer (microseconds) and its frame rate 30; no rendering happens here.
 */
package org.libpag;

import java.util.ArrayList;
import java.util.List;

public class PAGComposition extends PAGLayer {
    private final int width;
    private final int height;
    private final List<PAGLayer> layers = new ArrayList<>();

    protected PAGComposition(int width, int height) {
        super("", 0, 0);
        this.width = width;
        this.height = height;
    }

    public static PAGComposition Make(int width, int height) {
        return new PAGComposition(width, height);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    @Override
    public long duration() {
        long end = 0;
        for (PAGLayer layer : layers) {
            end = Math.max(end, layer.startTime() + layer.duration());
        }
        return end;
    }

    public int numChildren() {
        return layers.size();
    }

    public PAGLayer getLayerAt(int index) {
        return index >= 0 && index < layers.size() ? layers.get(index) : null;
    }

    public PAGLayer[] getLayersByName(String name) {
        List<PAGLayer> found = new ArrayList<>();
        for (PAGLayer layer : layers) {
            if (layer.layerName().equals(name)) {
                found.add(layer);
            }
        }
        return found.toArray(new PAGLayer[0]);
    }

    /**
     * A layer already in another composition stays in that one's list in this stub, whereas libpag
     * takes it out of its old parent first.
     */
    public boolean addLayer(PAGLayer layer) {
        if (layer == null || layers.contains(layer)) {
            return false;
        }
        layer.frameRate = frameRate;
        return layers.add(layer);
    }

    public PAGLayer removeLayer(PAGLayer layer) {
        return layers.remove(layer) ? layer : null;
    }
}
