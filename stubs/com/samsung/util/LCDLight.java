// Stands in for the Samsung phone API com.samsung.util.LCDLight so that the project compiles;
// on the emulator it does nothing.
package com.samsung.util;

public class LCDLight {
    public static void on(int duration) {
    }

    public static void off() {
    }
}
