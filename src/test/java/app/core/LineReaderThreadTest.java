package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LineReaderThreadTest {

    @Test
    public void handsEachLineToItsListenerUntilToldToStop() throws Exception {
        List<String> lines = new ArrayList<>();
        LineReaderThread[] reader = new LineReaderThread[1];
        reader[0] = new LineReaderThread(
                new ByteArrayInputStream("started\nconnected\nlast\n".getBytes(StandardCharsets.UTF_8)),
                line -> {
                    lines.add(line);
                    if (line.equals("connected")) {
                        reader[0].stopRequested = true;
                    }
                });
        reader[0].start();
        reader[0].join(5000);
        assertFalse(reader[0].isAlive());
        assertEquals(List.of("started", "connected"), lines);
    }
}
