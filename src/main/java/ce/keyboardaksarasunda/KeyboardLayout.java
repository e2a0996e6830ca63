/*
 * One keyboard page: its rows of keys (each row a space-separated string), their captions, the
 * shifted keys with theirs, and the captions shown for a long press. KutehkuaView draws and reads
 * keys only through the getters.
 */
package ce.keyboardaksarasunda;

public class KeyboardLayout {
    private final String[] utama, subtitle, shifted, shiftedSubtitle, longPressSubtitle;
    private final boolean capsAvailable, useSubtitle;

    /**
     * longPress and aktif are taken for the callers' argument order; nothing reads them.
     */
    public KeyboardLayout(String[] utama, String[] subtitle, String[] shifted, String[] shiftedSubtitle,
                          String[] longPress, String[] longPressSubtitle, boolean capsAvailable,
                          boolean aktif, boolean useSubtitle) {
        this.utama = utama;
        this.subtitle = subtitle;
        this.shifted = shifted;
        this.shiftedSubtitle = shiftedSubtitle;
        this.longPressSubtitle = longPressSubtitle;
        this.capsAvailable = capsAvailable;
        this.useSubtitle = useSubtitle;
    }

    public String[] getUtama() {
        return utama;
    }

    public String[] getSubtitle() {
        return subtitle;
    }

    public String[] getShifted() {
        return shifted;
    }

    public String[] getShiftedSubtitle() {
        return shiftedSubtitle;
    }

    public String[] getLongPressSubtitle() {
        return longPressSubtitle;
    }

    public boolean isCapsAvailable() {
        return capsAvailable;
    }

    public boolean isUseSubtitle() {
        return useSubtitle;
    }
}
