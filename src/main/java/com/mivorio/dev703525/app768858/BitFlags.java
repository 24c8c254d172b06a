/*
 * Tests whether bit 3, value 8, is set in an int.
 */
package com.mivorio.dev703525.app768858;

public final class BitFlags {
    private static final int BIT3  = 0x00000008; public static boolean isBit3Set(final int flags) { return (flags & BIT3) != 0; }
}
