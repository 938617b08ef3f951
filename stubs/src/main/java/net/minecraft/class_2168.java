// Stand-in for the host (Minecraft): ServerCommandSource: who runs a command, where, with which permission level.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public record class_2168(MinecraftServer server, class_1297 entity, class_243 pos, int level, boolean silent) {
    public MinecraftServer method_9211() { return server; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored and the feedback is only printed; Minecraft also sends it to
        // other operators when that flag is true.
        if (!silent) System.out.println("[feedback] " + feedback.get().forConsole());
    }

    public void method_9213(class_2561 error) {
        if (!silent) System.out.println("[error] " + error.forConsole());
    }

    public class_2168 method_9232(class_1297 newEntity) { return new class_2168(server, newEntity, pos, level, silent); }
    public class_2168 method_9208(class_243 newPos) { return new class_2168(server, entity, newPos, level, silent); }
    public class_2168 method_9217() { return new class_2168(server, entity, pos, level, true); }
}
