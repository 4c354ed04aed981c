package com.belbenor.main.page.matting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MattingV2Activity hands the bitmaps and flags to AdjustDimensionActivity through Storage; the
 * reader must ask for exactly the keys the writer stores (AdjustDimensionActivity.KEY_* and
 * MattingV2Activity.hasDuctConsumeKey). Both screens are checked in their source, so the check
 * holds before they are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageHandOffTest {

    private static final String DIR = "src/main/java/com/belbenor/main/page/matting/";

    private static Set<String> keys(String file, String call) throws IOException {
        String source = new String(Files.readAllBytes(Paths.get(DIR + file)), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("storage\\." + call + "\\(\\s*(?:\\w+\\.)?(\\w+)").matcher(source);
        Set<String> keys = new TreeSet<>();
        while (m.find()) {
            keys.add(m.group(1));
        }
        return keys;
    }

    @Test
    public void adjustDimensionReadsTheKeysMattingWrites() throws IOException {
        Set<String> written = keys("MattingV2Activity.java", "put");
        assertEquals(6, written.size());
        assertEquals(written, keys("AdjustDimensionActivity.java", "get"));
    }
}
