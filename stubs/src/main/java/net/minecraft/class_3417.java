// Stand-in for the host (Minecraft): SoundEvents the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_6880<class_3414> field_15015 = new class_6880<>(null,
            new class_3414(class_2960.method_60655("minecraft", "ui.button.click")));
    public static final class_3414 field_15195 = new class_3414(class_2960.method_60655("minecraft", "ui.toast.challenge_complete"));

    private class_3417() {}
}
