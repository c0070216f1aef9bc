package text;

/** String building shared by the catalog and the game list. */
public final class Texts {
    private Texts() {}

    public static String concat(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** formatRange(4, "1–", " players") gives "1–4 players". */
    public static String formatRange(int n, String prefix, String suffix) {
        return prefix + n + suffix;
    }
}
