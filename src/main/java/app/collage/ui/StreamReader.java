/*
 * Joins a stream's lines into one string with '\n' after each line, so "a" then "b" gives
 * "a\nb\n", using the default charset and closing the stream in finally. An IOException while
 * reading is printed and the text read so far is returned.
 */
package app.collage.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamReader {
    public final String readStream(InputStream is) {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            try {
                while ((line = rd.readLine()) != null)
                {
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
