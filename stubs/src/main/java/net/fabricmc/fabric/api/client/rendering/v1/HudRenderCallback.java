// Stand-in for the host (Fabric API): drawing over the world after the screen.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(ls -> (ctx, t) -> ls.forEach(l -> l.onHudRender(ctx, t)));

    void onHudRender(class_332 drawContext, Object tickCounter);
}
