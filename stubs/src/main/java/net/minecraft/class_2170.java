// Stand-in for the host (Minecraft): CommandManager, its dispatcher, and the vanilla commands the mod and its data use.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_2170 {
    public static final int field_31839 = 2;
    private static final ArgumentType<String> WORD = input -> input;
    /**
     * The count has no upper limit in this stub, whereas Minecraft's give command refuses counts
     * past its maximum.
     */
    private static final ArgumentType<Integer> COUNT = input -> {
        try {
            int n = Integer.parseInt(input);
            if (n >= 1) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new CommandSyntaxException("Expected a whole number of at least 1, found '" + input + "'");
    };
    private static final ArgumentType<String> GREEDY = new ArgumentType<>() {
        @Override public String parse(String input) { return input; }
        @Override public boolean greedy() { return true; }
    };

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(MinecraftServer server) {
        dispatcher.register(method_9247("gamerule").requires(method_71774(field_31839))
                .then(method_9244("rule", WORD).executes(ctx -> {
                    String rule = ctx.getArgument("rule", String.class);
                    String value = server.gameRules().get(rule);
                    if (value == null) throw new CommandSyntaxException("Unknown game rule: " + rule);
                    ctx.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + rule + " is currently set to: " + value), false);
                    return 1;
                }).then(method_9244("value", WORD).executes(ctx -> {
                    String rule = ctx.getArgument("rule", String.class);
                    String value = ctx.getArgument("value", String.class);
                    Map<String, String> rules = server.gameRules();
                    if (!rules.containsKey(rule)) throw new CommandSyntaxException("Unknown game rule: " + rule);
                    boolean isBoolean = rules.get(rule).equals("true") || rules.get(rule).equals("false");
                    if (isBoolean ? !value.matches("true|false") : !value.matches("-?\\d+")) {
                        throw new CommandSyntaxException("Invalid value for " + rule + ": " + value);
                    }
                    rules.put(rule, value);
                    ctx.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + rule + " is now set to: " + value), true);
                    return 1;
                }))));
        dispatcher.register(method_9247("reload").requires(method_71774(field_31839)).executes(ctx -> {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Reloading!"), true);
            server.method_29439(server.method_3836().method_29210());
            return 1;
        }));
        ArgumentBuilder<class_2168> giveItem = method_9244("item", class_2232.method_9441());
        dispatcher.register(method_9247("give").requires(method_71774(field_31839))
                .then(giveItem.executes(ctx -> give(ctx.getSource(), class_2232.method_9443(ctx, "item"), 1))
                        .then(method_9244("count", COUNT).executes(ctx ->
                                give(ctx.getSource(), class_2232.method_9443(ctx, "item"), ctx.getArgument("count", Integer.class))))));
        // The line only goes to standard output here; Minecraft's say command broadcasts it to
        // every player's chat and resolves entity selectors in the message.
        dispatcher.register(method_9247("say").requires(method_71774(field_31839))
                .then(method_9244("message", GREEDY).executes(ctx -> {
                    class_1297 entity = ctx.getSource().entity();
                    String who = entity instanceof class_1657 p ? p.method_5477().getString() : "Server";
                    class_2561 line = class_2561.method_43470("[" + who + "] " + ctx.getArgument("message", String.class));
                    System.out.println("[chat] " + line.forConsole());
                    return 1;
                })));
    }

    private static int give(class_2168 source, class_2960 id, int count) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        if (!class_7923.field_41178.has(id)) throw new CommandSyntaxException("Unknown item '" + id + "'");
        class_1792 item = class_7923.field_41178.method_63535(id);
        for (int left = count; left > 0; left -= item.method_7882()) {
            class_1799 stack = new class_1799(item, Math.min(left, item.method_7882()));
            if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
        }
        source.method_9226(() -> class_2561.method_43470("Gave " + count + " [" + item.name() + "] to "
                + player.method_5477().getString()), true);
        return 1;
    }

    public CommandDispatcher<class_2168> dispatcher() { return dispatcher; }

    public static ArgumentBuilder<class_2168> method_9247(String literal) { return new ArgumentBuilder<>(literal, null); }

    public static <T> ArgumentBuilder<class_2168> method_9244(String name, ArgumentType<T> type) { return new ArgumentBuilder<>(name, type); }

    public static Predicate<class_2168> method_71774(int level) { return source -> source.level() >= level; }

    /** Parses and runs a command line; what fails is answered to the source as an error. */
    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            // Only the exception message is sent here; Minecraft also echoes the command text up
            // to the point where parsing failed.
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
    }
}
