// Stand-in for the ID3 tag library's file reader and writer that DownloadTask calls; it hands on to
// com.mpatric:mp3agic.
package c.a.a.e;

import c.a.a.d.c_2;
import c.a.a.d.d;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class z {
    /** Reads an MP3 file with its tags. */
    public d a(File file) throws IOException {
        try {
            return new d(new Mp3File(file));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Writes the tag into the file: saves a copy beside it, then puts the copy in its place. */
    public void a(File file, d holder, c_2 tag) throws IOException {
        File saved = new File(file.getPath() + ".tag");
        holder.file.setId3v2Tag(tag.tag);
        try {
            holder.file.save(saved.getPath());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        Files.move(saved.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
