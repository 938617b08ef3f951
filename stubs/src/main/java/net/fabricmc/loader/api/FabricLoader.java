// Stand-in for the host (Fabric Loader): reads fabric.mod.json, starts the entrypoints, and applies the mod's HEAD
// @Inject mixins: a stand-in target method calls inject() first, which runs the handlers of the mixin classes named in
// the mod's mixin config whose @Mixin names that class and whose @Inject names that method.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private record Hook(Object mixin, Method handler, boolean cancellable) {}

    private final Map<String, List<Hook>> hooks = new HashMap<>();
    private JsonObject metadata;
    private Path modRoot;
    private Path configDir = Path.of("run", "config");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return configDir; }

    public void setRunDir(Path runDir) throws IOException {
        configDir = Files.createDirectories(runDir.resolve("config"));
    }

    /** The data/ folder shipped beside fabric.mod.json: the mod's own data pack. */
    public Path modDataDir() { return modRoot.resolve("data"); }

    /** Reads fabric.mod.json and the mixin configs it names, then runs the main entrypoints. */
    public void loadMod() throws Exception {
        URL url = FabricLoader.class.getClassLoader().getResource("fabric.mod.json");
        if (url == null) throw new IllegalStateException("fabric.mod.json not found on the classpath");
        URI uri = url.toURI();
        if (uri.getScheme().equals("jar")) {
            modRoot = FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        } else {
            modRoot = Path.of(uri).getParent();
        }
        metadata = JsonParser.parseString(Files.readString(modRoot.resolve("fabric.mod.json"))).getAsJsonObject();
        for (JsonElement config : metadata.getAsJsonArray("mixins")) {
            String name = config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString();
            loadMixins(JsonParser.parseString(Files.readString(modRoot.resolve(name))).getAsJsonObject());
        }
        for (Object entry : entrypoints("main")) ((ModInitializer) entry).onInitialize();
    }

    public void initClient() throws Exception {
        for (Object entry : entrypoints("client")) ((ClientModInitializer) entry).onInitializeClient();
    }

    private List<Object> entrypoints(String key) throws Exception {
        List<Object> out = new ArrayList<>();
        JsonObject entrypoints = metadata.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(key)) return out;
        for (JsonElement e : entrypoints.getAsJsonArray(key)) {
            // Each entry must be a plain class name with a no-arg constructor; Fabric Loader also
            // accepts objects with an adapter and Class::member references, which fail here.
            out.add(Class.forName(e.getAsString()).getDeclaredConstructor().newInstance());
        }
        return out;
    }

    private void loadMixins(JsonObject config) throws Exception {
        String pkg = config.get("package").getAsString();
        // Client and server lists are all loaded whatever the side, whereas Fabric applies them
        // only in the matching environment.
        for (String side : List.of("mixins", "client", "server")) {
            if (!config.has(side)) continue;
            for (JsonElement name : config.getAsJsonArray(side)) loadMixin(pkg + "." + name.getAsString());
        }
    }

    /** @Mixin is kept in the class file only, so the annotations are read from the bytecode. */
    private void loadMixin(String className) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = FabricLoader.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) throw new IllegalStateException("Mixin class not found: " + className);
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode a : annotations(node.invisibleAnnotations)) {
            if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                // Only class literals in value are read; targets given as strings in the targets
                // attribute are ignored, though Mixin accepts them.
                for (Object t : (List<?>) value(a, "value", List.of())) targets.add(((Type) t).getClassName());
            }
        }
        Class<?> mixinClass = Class.forName(className);
        Constructor<?> constructor = mixinClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Handlers run on this separate instance instead of being merged into the target as Mixin
        // does, so this in a handler is not the target object.
        Object mixin = constructor.newInstance();
        for (MethodNode m : node.methods) {
            List<AnnotationNode> methodAnnotations = new ArrayList<>(annotations(m.visibleAnnotations));
            methodAnnotations.addAll(annotations(m.invisibleAnnotations));
            for (AnnotationNode a : methodAnnotations) {
                if (!a.desc.equals("Lorg/spongepowered/asm/mixin/injection/Inject;")) continue;
                for (Object at : (List<?>) value(a, "at", List.of())) {
                    if (!"HEAD".equals(value((AnnotationNode) at, "value", ""))) {
                        throw new UnsupportedOperationException("Only HEAD injection is supported: " + className + "." + m.name);
                    }
                }
                Method handler = Arrays.stream(mixinClass.getDeclaredMethods())
                        .filter(h -> h.getName().equals(m.name) && Type.getMethodDescriptor(h).equals(m.desc)).findFirst().orElseThrow();
                handler.setAccessible(true);
                boolean cancellable = (Boolean) value(a, "cancellable", false);
                for (String target : targets) {
                    for (Object method : (List<?>) value(a, "method", List.of())) {
                        // The method attribute is matched as a plain name, so a selector with a
                        // descriptor never matches and overloads of one name share hooks.
                        hooks.computeIfAbsent(target + "." + method, k -> new ArrayList<>()).add(new Hook(mixin, handler, cancellable));
                    }
                }
            }
        }
    }

    private static List<AnnotationNode> annotations(List<AnnotationNode> list) { return list != null ? list : List.of(); }

    private static Object value(AnnotationNode a, String name, Object fallback) {
        if (a.values != null) {
            for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(name)) return a.values.get(i + 1);
        }
        return fallback;
    }

    /**
     * Runs the HEAD hooks on owner.method with the target method's arguments. Returns the callback info of the hook that
     * cancelled the call (its return value, if any, is what the target returns), or null when the body should run.
     */
    @SuppressWarnings("unchecked")
    public <R> CallbackInfoReturnable<R> inject(Class<?> owner, String method, Object... args) {
        for (Hook hook : hooks.getOrDefault(owner.getName() + "." + method, List.of())) {
            Class<?>[] params = hook.handler().getParameterTypes();
            CallbackInfo ci = params[params.length - 1] == CallbackInfoReturnable.class
                    ? new CallbackInfoReturnable<R>(method, hook.cancellable()) : new CallbackInfo(method, hook.cancellable());
            Object[] full = Arrays.copyOf(args, args.length + 1);
            full[args.length] = ci;
            try {
                hook.handler().invoke(hook.mixin(), full);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException re) throw re;
                throw new IllegalStateException(e.getCause());
            }
            if (ci.isCancelled()) {
                return ci instanceof CallbackInfoReturnable<?> cir ? (CallbackInfoReturnable<R>) cir : new CallbackInfoReturnable<>(method, true);
            }
        }
        return null;
    }
}
