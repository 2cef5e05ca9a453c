/*
 * Builds a multipart/form-data body in memory. getBody writes one part per getParams entry, then
 * one per getByteData entry, each opened by the boundary line, and ends with the closing boundary.
 * Passing null params to CustomRequest means only a subclass's getParams adds text parts. The
 * boundary is fixed per instance, and getBodyContentType reports the same value, so the header and
 * body agree.
 */
package com.draterio.indoasian.vii.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley request whose body is multipart/form-data: the text fields of getParams, then the files
 * of getByteData. Subclasses override those two. The answer is parsed as CustomRequest's is.
 */
public class VolleyMultipartRequest extends CustomRequest {
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * The boundary must not occur inside any part's content, or the server would split the body
     * there.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    public VolleyMultipartRequest(int method, String url, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    /**
     * The file parts, by field name. None by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty text part rather than dropped.
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Each part is a delimiter line, headers, a blank line, then the content and CRLF.
                // E.g. with params {a=1} and no files, the lines are --B, the Content-Disposition
                // line naming a, the Content-Type line, an empty line, 1, then --B--, each ending
                // in CRLF.
                write(bos, TWO_HYPHENS + boundary + LINE_END);
                write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END);
                write(bos, LINE_END);
                write(bos, value + LINE_END);
            }
        }
        Map<String, DataPart> data = getByteData();
        if (data != null) {
            for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                DataPart part = entry.getValue();
                write(bos, TWO_HYPHENS + boundary + LINE_END);
                write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + part.fileName + "\"" + LINE_END);
                // Without a mime type the part has no Content-Type header.
                if (part.mimeType != null) {
                    write(bos, "Content-Type: " + part.mimeType + LINE_END);
                }
                write(bos, LINE_END);
                // A null byte array sends an empty file part.
                if (part.data != null) {
                    bos.write(part.data, 0, part.data.length);
                }
                write(bos, LINE_END);
            }
        }
        // The closing delimiter has two hyphens after the boundary. It is written even when there
        // are no parts.
        write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) {
        // All text, names and file names included, is written as UTF-8.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        bos.write(bytes, 0, bytes.length);
    }

    /**
     * One file part: its file name, its bytes and its content type.
     */
    public static class DataPart {
        /**
         * Only the enclosing class reads these private fields; the byte array is kept as passed
         * in.
         */
        private String fileName;
        private byte[] data;
        private String mimeType;

        public DataPart(String fileName, byte[] data, String mimeType) {
            this.fileName = fileName;
            this.data = data;
            this.mimeType = mimeType;
        }
    }
}
