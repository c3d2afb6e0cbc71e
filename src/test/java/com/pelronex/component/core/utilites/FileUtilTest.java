/*
 * Exercises FileUtil's static helpers in a TemporaryFolder. Writes create missing parent
 * directories, reads and line lists round-trip, copies, moves and deletes report their outcome,
 * and searches match names by wildcard. The last test drives failure paths: errors must surface as
 * exceptions, the open file descriptor count must return to its earlier value, and a failed move
 * must leave its target intact.
 */
package com.pelronex.component.core.utilites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.StringReader;
import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String path(String name) {
        return new File(folder.getRoot(), name).getPath();
    }

    @Test
    public void writesReadsAndAppends() throws Exception {
        // dir does not exist yet, so write must create it.
        FileUtil.write(path("dir/a.txt"), "hello");
        assertEquals("hello", FileUtil.read(path("dir/a.txt")));

        FileUtil.write(path("lines.txt"), Arrays.asList("one", "two"));
        FileUtil.append(path("lines.txt"), Collections.singletonList("three"));
        assertEquals(Arrays.asList("one", "two", "three"), FileUtil.toList(path("lines.txt")));
        assertTrue(FileUtil.toList(path("missing.txt")).isEmpty());
    }

    @Test
    public void copiesFilesAndDirectoriesAndMoves() throws Exception {
        FileUtil.write(path("src/a.txt"), "a");
        FileUtil.write(path("src/sub/b.txt"), "b");
        FileUtil.copyDirectory(path("src"), path("copy"));
        assertEquals("b", FileUtil.read(path("copy/sub/b.txt")));

        FileUtil.write(path("other.txt"), "old");
        // With overwrite true, the existing "old" is replaced; the two-argument form below must
        // create the missing new directory.
        FileUtil.copyFile(path("src/a.txt"), path("other.txt"), true);
        assertEquals("a", FileUtil.read(path("other.txt")));
        FileUtil.copyFile(path("src/a.txt"), path("new/c.txt"));
        assertEquals("a", FileUtil.read(path("new/c.txt")));

        assertTrue(FileUtil.move(path("new/c.txt"), path("moved.txt")));
        assertFalse(FileUtil.exists(path("new/c.txt")));
        assertFalse(FileUtil.move(path("new/c.txt"), path("moved.txt")));
        assertEquals("a", FileUtil.read(path("moved.txt")));
    }

    @Test
    public void deletesFilesAndDirectories() throws Exception {
        FileUtil.write(path("d/e/f.txt"), "f");
        assertTrue(FileUtil.deleteFile(path("d/e/f.txt")));
        assertFalse(FileUtil.deleteFile(path("d/e/f.txt")));
        FileUtil.write(path("d/e/g.txt"), "g");
        // The directory is removed even though it still holds a file.
        assertTrue(FileUtil.deleteDirectory(path("d")));
        assertFalse(FileUtil.exists(path("d")));
    }

    @Test
    public void searchesByNamePattern() throws Exception {
        FileUtil.write(path("a.txt"), "");
        FileUtil.write(path("b.log"), "");
        FileUtil.write(path("atxt"), "");
        FileUtil.makeDir(path("sub.txt"));
        // Only the regular file a.txt matches: sub.txt is a directory, and the dot in the pattern
        // is literal, so atxt is left out.
        assertEquals(Collections.singletonList("a.txt"), FileUtil.searchFile(folder.getRoot().getPath(), "*.txt"));
        assertTrue(FileUtil.searchFile(path("none"), "*.txt").isEmpty());
        assertEquals(Collections.singletonList("b.log"), FileUtil.searchFile(folder.getRoot().getPath(), "b.*"));

        FileFilter filter = FileUtil.createFileFilter("*.txt");
        assertTrue(filter.accept(new File(path("a.txt"))));
        // Unlike searchFile, the filter accepts the directory sub.txt.
        assertTrue(filter.accept(new File(path("sub.txt"))));
        assertFalse(filter.accept(new File(path("b.log"))));
        assertFalse(filter.accept(new File(path("atxt"))));
        assertTrue(FileUtil.createFileFilter("*").accept(new File(path("atxt"))));
    }

    @Test
    public void bytesStringsAndNewFiles() throws Exception {
        FileUtil.write(path("bin"), new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, FileUtil.getBytes(new File(path("bin"))));
        assertEquals("中文", FileUtil.getString(new ByteArrayInputStream("中文".getBytes("UTF-8")), "UTF-8"));
        // GBK stores ASCII text as the same single bytes, so this only shows that the default
        // overload reads plain text.
        assertEquals("abc", FileUtil.getString(new ByteArrayInputStream("abc".getBytes("GBK"))));

        assertTrue(FileUtil.makeFile(path("x/y/z.txt")));
        assertFalse(FileUtil.makeFile(path("x/y/z.txt")));
    }

    private long openFiles() {
        // Needs a JVM whose operating-system bean is the com.sun Unix one; elsewhere the cast
        // throws.
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test
    public void failuresAreThrownReleaseTheirFilesAndKeepTheTarget() throws Exception {
        FileUtil.write(path("a.txt"), "a");
        // Searching a path that is a file, not a directory, gives an empty list.
        assertTrue(FileUtil.searchFile(path("a.txt"), "*.txt").isEmpty());

        long open = openFiles();
        try {
            // The target's parent is a file, so the copy fails; it must throw unchecked and leave
            // no descriptor open.
            FileUtil.copyFile(path("a.txt"), path("a.txt/b.txt"));
            fail();
        } catch (RuntimeException e) {
            assertEquals(open, openFiles());
        }
        try {
            // The reader returns both lines, then throws instead of signalling end of input;
            // toList must turn that into a RuntimeException.
            FileUtil.toList(new StringReader("one\ntwo") {
                public int read(char[] buf, int off, int len) throws IOException {
                    int n = super.read(buf, off, len);
                    if (n < 0) {
                        throw new IOException("read error");
                    }
                    return n;
                }
            });
            fail();
        } catch (RuntimeException e) {
        }

        // Skips the rest where /dev/full or /dev/shm is absent.
        assumeTrue(new File("/dev/full").exists() && new File("/dev/shm").isDirectory());
        try {
            // Every write to /dev/full fails, so the checked IOException must reach the caller,
            // and the descriptor count must show the stream closed.
            FileUtil.write(new File("/dev/full"), new byte[] {1});
            fail();
        } catch (IOException e) {
            assertEquals(open, openFiles());
        }
        File other = File.createTempFile("move", ".txt", new File("/dev/shm"));
        try {
            // The source sits under /dev/shm, usually another file system; the move must report
            // false and keep a.txt's content.
            assertFalse(FileUtil.move(other, new File(path("a.txt"))));
            assertEquals("a", FileUtil.read(path("a.txt")));
        } finally {
            other.delete();
        }
    }
}
