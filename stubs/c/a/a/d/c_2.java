// Stand-in for the ID3 tag library's ID3v2 tag; it hands on to com.mpatric:mp3agic.
package c.a.a.d;

import com.mpatric.mp3agic.ID3v2;

public class c_2 {
    public final ID3v2 tag;

    public c_2(ID3v2 tag) {
        this.tag = tag;
    }

    public void a(String title) { tag.setTitle(title); }
    public void b(String artist) { tag.setArtist(artist); }
    public void c(String album) { tag.setAlbum(album); }
    public void d(String year) { tag.setYear(year); }
    public void e(String comment) { tag.setComment(comment); }
    public void f(String albumArtist) { tag.setAlbumArtist(albumArtist); }
    public void g(String composer) { tag.setComposer(composer); }
    public void h(String originalArtist) { tag.setOriginalArtist(originalArtist); }

    /** Sets the cover picture. An empty MIME type is ID3v2's "image/" (type unknown). */
    public void a(b_2 picture) {
        String mimeType = picture.mimeType.isEmpty() ? "image/" : picture.mimeType;
        tag.setAlbumImage(picture.data, mimeType, (byte) picture.pictureType, picture.description);
    }
}
