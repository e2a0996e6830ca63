/*
 * An age in milliseconds told in words, e.g. 61000 ms gives "1 menit 1 detik".
 */
package ce.keyboardaksarasunda;

public class KutTime {
    private final long ms;

    /**
     * presisi is taken for the callers' argument order; keStringPresisi always tells every unit.
     */
    public KutTime(long ms, boolean presisi) {
        this.ms = ms;
    }

    /**
     * Every unit that is not zero, largest first; an age under a second is "0 detik".
     */
    public String keStringPresisi() {
        long[] ukuran = {86400000L, 3600000L, 60000L, 1000L};
        String[] nami = {"hari", "jam", "menit", "detik"};
        long sesa = ms;
        StringBuilder hasil = new StringBuilder();
        for (int i = 0; i < ukuran.length; i++) {
            long n = sesa / ukuran[i];
            sesa %= ukuran[i];
            if (n > 0) hasil.append(hasil.length() > 0 ? " " : "").append(n).append(" ").append(nami[i]);
        }
        return hasil.length() > 0 ? hasil.toString() : "0 detik";
    }
}
