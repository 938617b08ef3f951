// Stand-in for the host (Fabric API): the client has joined a world.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(ls -> (h, s, c) -> ls.forEach(l -> l.onPlayReady(h, s, c)));

    private ClientPlayConnectionEvents() {}

    public interface Join { void onPlayReady(Object handler, Object sender, class_310 client); }
}
