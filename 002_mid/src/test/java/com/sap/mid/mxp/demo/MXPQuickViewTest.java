/*
 * Checks MXPQuickView's console report for six arguments, each a different kind of carrier path,
 * and then its listing of items and symbolic paths. The odd cases are built in a temporary folder,
 * and output is captured with empty input.
 */
package com.sap.mid.mxp.demo;

import static com.sap.mid.mxp.Carriers.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MXPQuickViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsEachArgumentThenIssuesItemsAndSymbolicPaths() throws Throwable {
        File main = info("main").getParentFile();
        File empty = tmp.newFolder("empty");
        File odd = tmp.newFolder("odd");
        // A directory named MID.XML cannot be read as a descriptor file, which should produce the
        // unreadable report.
        new File(odd, "MID.XML").mkdir();
        // A mid element without an id attribute should be reported as missing its data carrier id.
        File noId = write(tmp.newFile("noid.xml"), "<mid version=\"1.0\"/>");
        String out = Console.run("", () -> MXPQuickView.main(new String[] {main.getPath(), info("other").getPath(),
            empty.getPath(), new File(empty, "nothing").getPath(), odd.getPath(), noId.getPath()}));
        assertTrue(out, out.contains("Data carrier " + main + " found... attached\n\n"));
        assertTrue(out, out.contains("Virtual data carrier " + info("other") + " found... attached\n\n"));
        assertTrue(out, out.contains("Data carrier " + empty + " found... not MID enabled\n"));
        assertTrue(out, out.contains("Found something weird\n"));
        assertTrue(out, out.contains("Data carrier " + odd + " found... unreadable:"));
        assertTrue(out, out.contains("Virtual data carrier " + noId + " found... unintelligible: missing data carrier id\n"));
        assertTrue(out, out.contains("\nduplicate symbolic path\n"));
        // The relative name rel2.txt should be shown as an absolute path under the directory of
        // the other info file.
        assertTrue(out, out.contains("t::REL\n\t" + new File(info("other").getParentFile(), "rel2.txt").getAbsolutePath() + "\n"));
        assertTrue(out, out.contains("t::NODU\n\t???\n"));
        assertTrue(out, out.endsWith("SYM->/sym/other\n"));
    }
}
