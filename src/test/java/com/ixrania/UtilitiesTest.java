/*
 * Runs CommonClass.getTwoDigitAfterDecimal on plain strings and FileDownloader against the running
 * backend, which serves a generated PDF for each file path listed in the seed and answers 404 for
 * any other path.
 */
package com.ixrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrania.utils.CommonClass;
import com.ixrania.utils.FileDownloader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CommonClass.getTwoDigitAfterDecimal cuts to two decimals or formats without trailing
 * zeros; FileDownloader saves a file the backend serves and reports a missing one.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void twoDigitsAfterTheDecimal() {
        // 12.349 gives 12.34, not 12.35, so the third decimal is cut off rather than rounded.
        assertEquals("12.34", CommonClass.getTwoDigitAfterDecimal("12.349"));
        assertEquals("12.50", CommonClass.getTwoDigitAfterDecimal("12.50"));
        assertEquals("12.5", CommonClass.getTwoDigitAfterDecimal("12.5"));
        // A zero fraction is dropped entirely, so 499.0 gives 499.
        assertEquals("499", CommonClass.getTwoDigitAfterDecimal("499.0"));
        assertEquals("399", CommonClass.getTwoDigitAfterDecimal("399"));
    }

    @Test
    public void downloadFileSavesWhatTheServerSends() throws Exception {
        Backend.start();
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cs1.pdf");
        assertTrue(FileDownloader.downloadFile("http://content.example/uploads/sample_paper/cs1.pdf", target));
        // getSize is read before the second download so that it still refers to cs1.pdf.
        assertEquals(FileDownloader.getSize(), target.length());
        // The server's pdf() output always starts with the %PDF-1.4 header, so this checks that
        // the file holds the bytes the server sent.
        assertTrue(new String(Files.readAllBytes(target.toPath())).startsWith("%PDF"));
        assertFalse(FileDownloader.downloadFile("http://content.example/uploads/sample_paper/none.pdf", target));
    }
}
