/*
 * Checks Util.getDefaultInfoFile: a folder maps to the MID.XML inside it, while an existing file
 * is returned unchanged as its own info file.
 */
package com.sap.mid.mxp;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void defaultInfoFileIsMIDXMLInAFolderAndAFileItself() throws Exception {
        File folder = tmp.newFolder();
        assertEquals(new File(folder, "MID.XML"), Util.getDefaultInfoFile(folder));
        File file = tmp.newFile("info.xml");
        assertEquals(file, Util.getDefaultInfoFile(file));
    }
}
