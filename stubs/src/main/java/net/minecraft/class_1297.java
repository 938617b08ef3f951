// Stand-in for the host (Minecraft): Entity (and LivingEntity): its uuid, type, world and position.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final class_1299<?> type;
    protected class_1937 world;
    /**
     * Every entity here stays at 0.5, 64, 0.5; nothing in this stub moves it.
     */
    protected final class_243 pos = new class_243(0.5, 64, 0.5);

    public class_1297(UUID uuid, class_1299<?> type, class_1937 world) {
        this.uuid = uuid;
        this.type = type;
        this.world = world;
    }

    public UUID method_5667() { return uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_243 method_73189() { return pos; }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }
}
