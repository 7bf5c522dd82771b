/*
 * Fetches a URL over HTTP and streams a 200 response body into a file with the fixed name
 * response.json in saveDir, so each download overwrites the previous one. The caller gets that
 * file's absolute path, or null for any other status. The connection is closed on every path,
 * including an early return or an IOException.
 */
package com.nortevio.englishtogreek;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadUtility {

    /**
     * Downloads fileURL into a file in saveDir and returns that file's path, or null when the
     * server does not answer 200.
     */
    public static String downloadFile(String fileURL, String saveDir) throws IOException {
        HttpURLConnection httpConn = (HttpURLConnection) new URL(fileURL).openConnection();
        try {
            // getResponseCode is what sends the request. A redirect or error status returns before
            // the file is opened, so an older response.json is left untouched.
            if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            File file = new File(saveDir, "response.json");
            try (InputStream inputStream = httpConn.getInputStream();
                 OutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
            return file.getAbsolutePath();
        } finally {
            httpConn.disconnect();
        }
    }
}
