// Stand-in for the host (Fabric API): the reload listeners registered for one resource type.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_3264;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);
    private final List<SimpleSynchronousResourceReloadListener> listeners = new ArrayList<>();

    public static ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
    }

    /**
     * Unlike Fabric, which skips a listener whose id is already registered, this stub adds
     * duplicates.
     */
    public void registerReloadListener(SimpleSynchronousResourceReloadListener listener) { listeners.add(listener); }

    public List<SimpleSynchronousResourceReloadListener> listeners() { return listeners; }
}
