// Stand-in for the host (Minecraft): PacketCodec, writes a value to a buffer and reads it back.
package net.minecraft;

import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** Writes nothing and always reads the given instance. */
    static <B, V> class_9139<B, V> method_56431(V instance) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return instance; }
            // Accepts any value, while the game's unit codec throws IllegalStateException when the
            // value differs from the instance.
            @Override public void encode(B buf, V value) {}
        };
    }

    static <B, V, T1> class_9139<B, V> method_56434(class_9139<? super B, T1> c1, Function<V, T1> f1, Function<T1, V> to) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return to.apply(c1.decode(buf)); }
            @Override public void encode(B buf, V value) { c1.encode(buf, f1.apply(value)); }
        };
    }

    static <B, V, T1, T2, T3> class_9139<B, V> method_56436(class_9139<? super B, T1> c1, Function<V, T1> f1,
            class_9139<? super B, T2> c2, Function<V, T2> f2, class_9139<? super B, T3> c3, Function<V, T3> f3,
            Function3<T1, T2, T3, V> to) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return to.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf)); }

            @Override public void encode(B buf, V value) {
                c1.encode(buf, f1.apply(value));
                c2.encode(buf, f2.apply(value));
                c3.encode(buf, f3.apply(value));
            }
        };
    }

    interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }
}
