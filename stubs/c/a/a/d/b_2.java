// Stand-in for the ID3 tag library's attached picture (APIC frame) that c_2.a(b_2) writes.
package c.a.a.d;

public class b_2 {
    final byte[] data;
    final String mimeType;
    final String description;
    final int pictureType;

    public b_2(byte[] data, String mimeType, String description, int pictureType) {
        this.data = data;
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
    }
}
