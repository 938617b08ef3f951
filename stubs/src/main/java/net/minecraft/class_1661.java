// Stand-in for the host (Minecraft): PlayerInventory, 36 slots that merge stacks up to the item's max size.
package net.minecraft;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];

    /** Inserts what fits and shrinks the stack by it; true when all of it fit. */
    public boolean method_7394(class_1799 stack) {
        class_1792 item = stack.method_7909();
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
                class_1799 slot = slots[i];
                if (pass == 0 && slot != null && slot.method_7909() == item) {
                    int moved = Math.min(stack.method_7947(), item.method_7882() - slot.method_7947());
                    slot.setCount(slot.method_7947() + moved);
                    stack.decrement(moved);
                } else if (pass == 1 && slot == null) {
                    int moved = Math.min(stack.method_7947(), item.method_7882());
                    slots[i] = new class_1799(item, moved);
                    stack.decrement(moved);
                }
            }
        }
        return stack.method_7960();
    }

    public int method_18861(class_1792 item) {
        int n = 0;
        for (class_1799 slot : slots) if (slot != null && slot.method_7909() == item) n += slot.method_7947();
        return n;
    }
}
