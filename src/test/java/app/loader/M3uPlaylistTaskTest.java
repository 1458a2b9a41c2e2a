/*
 * Runs parseM3u directly on a task built with null arguments and reads the resulting channels as
 * Contact entries. The cases fix how a channel name and its quoted attributes are taken from an
 * #EXTINF line. They also check that blank lines and other # lines before the URL are skipped, and
 * that text without the #EXTM3U header yields no channels.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drive.model.Contact;

/** The M3U rules the channel list rests on. */
@RunWith(RobolectricTestRunner.class)
public class M3uPlaylistTaskTest {

    private static M3uPlaylistTask parse(String body) {
        // Parsing needs none of the constructor arguments, so nulls suffice here.
        M3uPlaylistTask task = new M3uPlaylistTask(null, null, null);
        task.parseM3u(body);
        return task;
    }

    @Test
    public void readsAttributesAndTheNameAfterTheLastComma() {
        // The commas inside the quoted attributes stay in their values, and only the comma after
        // the last quote splits off the name "News 24"; a second entry carries no attributes at
        // all.
        M3uPlaylistTask task = parse("#EXTM3U\n"
                + "#EXTINF:-1 tvg-name=\"News, 24\" tvg-logo=\"http://127.0.0.1/n.png\" group-title=\"News, World\",News 24\n"
                + "http://127.0.0.1/news.m3u8\n"
                + "#EXTINF:-1,Plain\n"
                + "http://127.0.0.1/plain.m3u8\n");

        assertEquals(2, task.channels.size());
        Contact news = task.channels.get(0);
        assertEquals("News 24", news.getDisplayName());
        assertEquals("http://127.0.0.1/n.png", news.logo);
        assertEquals("News, World", news.group);
        assertEquals("http://127.0.0.1/news.m3u8", news.link);
        Contact plain = task.channels.get(1);
        assertEquals("Plain", plain.getDisplayName());
        // A line with no attributes leaves logo and group null rather than empty.
        assertNull(plain.logo);
        assertNull(plain.group);
    }

    @Test
    public void skipsBlankAndCommentLinesBeforeTheUrl() {
        // The text uses CRLF line ends and puts a blank line and an #EXTVLCOPT line between the
        // #EXTINF and its URL, and the URL carries spaces that must be trimmed.
        M3uPlaylistTask task = parse("#EXTM3U\r\n\r\n"
                + "#EXTINF:-1 group-title=\"Kids\",Cartoons\r\n"
                + "#EXTVLCOPT:http-user-agent=x\r\n"
                + "\r\n"
                + "  http://127.0.0.1/kids.m3u8  \r\n");

        assertEquals(1, task.channels.size());
        assertEquals("Cartoons", task.channels.get(0).getDisplayName());
        assertEquals("Kids", task.channels.get(0).group);
        assertEquals("http://127.0.0.1/kids.m3u8", task.channels.get(0).link);
    }

    @Test
    public void aFileWithoutTheHeaderHasNoChannels() {
        // The first line is not #EXTM3U, so the valid-looking entry is ignored.
        M3uPlaylistTask task = parse("#EXTINF:-1,One\nhttp://127.0.0.1/one.m3u8\n");

        assertTrue(task.channels.isEmpty());
    }
}
