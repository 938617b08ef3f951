// Stand-in for the host (Minecraft): PositionedSoundInstance, a sound played to the listener.
package net.minecraft;

public record class_1109(class_3414 sound, float volume, float pitch) {
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { return new class_1109(sound, volume, pitch); }
    public static class_1109 method_4758(class_3414 sound, float pitch) { return new class_1109(sound, 0.25f, pitch); }
}
