// Stand-in for the host (Minecraft): PacketCodecs; strings go as a VarInt byte length and UTF-8, refusing longer ones.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public final class class_9135 {
    public static final class_9139<ByteBuf, String> field_48554 = method_56364(32767);

    private class_9135() {}

    public static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return new class_9139<>() {
            @Override
            public String decode(ByteBuf buf) {
                int length = 0;
                for (int shift = 0; ; shift += 7) {
                    byte b = buf.readByte();
                    length |= (b & 0x7F) << shift;
                    if ((b & 0x80) == 0) break;
                    if (shift >= 28) throw new IllegalArgumentException("VarInt too big");
                }
                if (length > maxLength * 3) throw new IllegalArgumentException("String too long: " + length + " bytes, max " + maxLength * 3);
                String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
                if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
                return s;
            }

            @Override
            public void encode(ByteBuf buf, String value) {
                // Only the character count is checked, not the encoded bytes against three per
                // character as in the game; errors here are IllegalArgumentException rather than
                // netty's EncoderException or DecoderException.
                if (value.length() > maxLength) throw new IllegalArgumentException("String too long: " + value.length() + " > " + maxLength);
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                int n = bytes.length;
                while ((n & ~0x7F) != 0) {
                    buf.writeByte((n & 0x7F) | 0x80);
                    n >>>= 7;
                }
                buf.writeByte(n);
                buf.writeBytes(bytes);
            }
        };
    }
}
