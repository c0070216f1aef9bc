package app.games;

/**
 * A file record: a numeric code, a name, a size and a checksum.
 */
public final class FileRecord {
    public final int code;
    public final String name;
    public final long size;
    public final String checksum;

    /**
     * The constructor takes size before name, unlike the field order, so callers must pass the
     * arguments in this order.
     */
    public FileRecord(int code, long size, String name, String checksum) {
        this.code = code;
        this.name = name;
        this.size = size;
        this.checksum = checksum;
    }
}
