/*
 * Runs real Unix commands through ShellUtil. exec with only a result list waits, collects stdout
 * lines, and returns true for exit 0 and false for exit 1. The overloads with a directory return
 * at once and fill their lists in the background, so the tests poll.
 */
package com.pelronex.component.core.utilites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShellUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Synchronized because background readers add lines from other threads.
	 */
	private List<String> lines() {
		return Collections.synchronizedList(new ArrayList<String>());
	}

	private void waitFor(List<String> lines, int size) throws InterruptedException {
		// Polls every 50 ms up to 100 times, about 5 seconds, then returns quietly so the next
		// assertion reports any shortfall.
		for (int i = 0; i < 100 && lines.size() < size; i++) {
			Thread.sleep(50);
		}
	}

	@Test
	public void execCollectsTheCommandsOutput() {
		List<String> results = lines();
		assertTrue(ShellUtil.exec(new String[] {"echo", "hello"}, results));
		assertEquals(Collections.singletonList("hello"), results);
	}

	@Test
	public void execReadsPastBlankLinesAndReportsTheExitCode() {
		List<String> results = lines();
		assertTrue(ShellUtil.exec(new String[] {"sh", "-c", "echo a; echo; echo b"}, results));
		// The blank line is kept as an empty string, not taken as the end of output.
		assertEquals(Arrays.asList("a", "", "b"), results);
		assertFalse(ShellUtil.exec(new String[] {"sh", "-c", "echo a; exit 1"}, lines()));
	}

	@Test
	public void backgroundExecRunsInTheDirectory() throws Exception {
		String dir = folder.getRoot().getCanonicalPath();
		List<String> results = lines();
		assertTrue(ShellUtil.exec(new String[] {"pwd"}, dir, results));
		waitFor(results, 1);
		assertEquals(Collections.singletonList(dir), results);

		List<String> out = lines();
		List<String> err = lines();
		assertTrue(ShellUtil.exec(new String[] {"sh", "-c", "pwd; echo oops >&2"}, dir, out, err));
		waitFor(err, 1);
		waitFor(out, 1);
		assertEquals(Collections.singletonList(dir), out);
		assertEquals(Collections.singletonList("oops"), err);
	}

	@Test
	public void backgroundExecReadsAllTheOutputWithoutBlocking() throws Exception {
		String dir = folder.getRoot().getCanonicalPath();
		// No result list is given; the done file appearing shows that the 20000 lines were drained
		// and the process was not blocked on a full pipe.
		assertTrue(ShellUtil.exec(new String[] {"sh", "-c", "seq 20000; touch done"}, dir));
		for (int i = 0; i < 100 && !new File(dir, "done").exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(new File(dir, "done").exists());

		List<String> results = lines();
		assertTrue(ShellUtil.exec(new String[] {"sh", "-c", "echo a; echo; echo b"}, dir, results));
		waitFor(results, 3);
		assertEquals(Arrays.asList("a", "", "b"), results);

		List<String> out = lines();
		List<String> err = lines();
		assertTrue(ShellUtil.exec(new String[] {"sh", "-c", "seq 20000 >&2; echo done"}, dir, out, err));
		waitFor(err, 20000);
		waitFor(out, 1);
		assertEquals(Collections.singletonList("done"), out);
		// Stderr is read apart from stdout, so all 20000 error lines must arrive, the last being
		// "20000".
		assertEquals("20000", err.get(19999));
	}
}
