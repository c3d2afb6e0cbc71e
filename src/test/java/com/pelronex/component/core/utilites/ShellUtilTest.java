package com.pelronex.component.core.utilites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShellUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private List<String> lines() {
		return Collections.synchronizedList(new ArrayList<String>());
	}

	private void waitFor(List<String> lines) throws InterruptedException {
		for (int i = 0; i < 100 && lines.isEmpty(); i++) {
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
	public void backgroundExecRunsInTheDirectory() throws Exception {
		String dir = folder.getRoot().getCanonicalPath();
		List<String> results = lines();
		assertTrue(ShellUtil.exec(new String[] {"pwd"}, dir, results));
		waitFor(results);
		assertEquals(Collections.singletonList(dir), results);

		List<String> out = lines();
		List<String> err = lines();
		assertTrue(ShellUtil.exec(new String[] {"sh", "-c", "pwd; echo oops >&2"}, dir, out, err));
		waitFor(err);
		assertEquals(Collections.singletonList(dir), out);
		assertEquals(Collections.singletonList("oops"), err);
	}
}
