// Stand-in for the ID3 tag library's MP3 file holder; it hands on to com.mpatric:mp3agic.
package c.a.a.d;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

public class d {
    public final Mp3File file;

    public d(Mp3File file) {
        this.file = file;
    }

    /** The file's ID3v2 tag, or a new ID3v2.4 tag when it has none. */
    public c_2 a() {
        return new c_2(file.hasId3v2Tag() ? file.getId3v2Tag() : new ID3v24Tag());
    }
}
