package core.util.bit;

/**
 * Bit helpers for the device ability and flag words. Bit 0 is the least significant bit.
 */
public class BitUtils {

    /** The bit at index of value, 0 or 1. */
    public static int getBit(int value, int index) {
        return (value >> index) & 1;
    }

    /** Packs flags (each 0 or 1, the first at bit 0) into one int. */
    public static int pack(byte[] flags) {
        int value = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] != 0) {
                value |= 1 << i;
            }
        }
        return value;
    }

    /** Unpacks the lowest count bits of value into flags, bit 0 first. */
    public static byte[] unpack(int value, int count) {
        byte[] flags = new byte[count];
        for (int i = 0; i < count; i++) {
            flags[i] = (byte) getBit(value, i);
        }
        return flags;
    }
}
