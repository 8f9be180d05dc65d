package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

//Reads lines from an input stream and hands them to the listener
public class LineReaderThread extends Thread {
    public final LineReaderThread.LineListener listener; //The class to call back
    public boolean stopRequested; //Set to true to stop reading and release resources
    public final BufferedReader reader; //Buffered reader over the input stream

    public interface LineListener { //Call back interface
        void onLine(String line);
    }

    public LineReaderThread(final InputStream inputStream, final LineReaderThread.LineListener lineListener) {
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
        this.listener = lineListener;
    }
    
    @Override
    public void run() {
        try {
            while (!this.stopRequested) {
                String theReadLine = this.reader.readLine();
                if (theReadLine == null) break; //end of stream
                if (listener != null) listener.onLine(theReadLine);
            }
        } catch (IOException e) { //stop on a read error
        }
        try {
            this.reader.close(); //cleanup
        } catch (IOException e) { //cannot cleanup
        }
    }
}
