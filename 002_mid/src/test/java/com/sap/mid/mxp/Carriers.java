package com.sap.mid.mxp;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/** The test carriers under src/test/resources, and short forms for the tests. */
public final class Carriers {
    private Carriers() {}

    /** The info file of a test carrier, e.g. <code>main</code>. */
    public static File info(String carrier) throws URISyntaxException {
        // new File(URI) works only while the resources are plain files on disk; a resource inside
        // a jar has a non-hierarchical URI and is rejected.
        return new File(Carriers.class.getResource("/" + carrier + "/MID.XML").toURI());
    }

    public static LogicalItemId id(String guid) { return new LogicalItemId(guid); }

    public static File write(File file, String xml) throws IOException {
        // UTF-8 is explicit so the bytes do not depend on the platform default.
        java.nio.file.Files.write(file.toPath(), xml.getBytes("UTF-8"));
        return file;
    }

    /** The sorted names (<code>toString()</code>) or messages of the issues. */
    public static Set<String> texts(Collection<Issue> issues, Scope messagesOf) {
        Set<String> texts = new TreeSet<String>();
        for (Issue issue : issues) {
            // A null scope selects toString(). The TreeSet sorts the texts and drops duplicates.
            texts.add(messagesOf == null ? issue.toString() : issue.getMessage(messagesOf));
        }
        return texts;
    }
}
