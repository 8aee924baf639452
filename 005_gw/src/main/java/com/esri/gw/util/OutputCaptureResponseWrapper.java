/*
 * Captures everything a servlet writes to a response into an in-memory buffer instead of sending
 * it to the client, so the caller can read it back afterwards as a string or byte array. Both
 * getOutputStream and getWriter lead into the same buffer, and the writer encodes characters with
 * charsetName, a static value built once in the static block before any instance exists. Every
 * read method flushes the writer first so that text still held in its encoder reaches the buffer.
 * Headers and content type still go to the wrapped response.
 */
package com.esri.gw.util;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Allows capturing output from request response.
 *
 */
public class OutputCaptureResponseWrapper extends HttpServletResponseWrapper {
    private ByteArrayServletOutputStream outputBuffer = new ByteArrayServletOutputStream();
    /**
     * Created per instance, after the static block has already set charsetName, so the encoding
     * stays fixed for the wrapper's lifetime.
     */
    private PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputBuffer, charsetName));
    private String contentType;

    public OutputCaptureResponseWrapper(HttpServletResponse response)
            throws IOException {
        super(response);
    }/*OutputCaptureResponseWrapper*/

    @Override
    public void setContentType(String contentType) {
        // Kept locally so getContentType answers from this wrapper; it stays null until set
        // through this method.
        this.contentType = contentType;
        super.setContentType(contentType);
    }/*setContentType*/

    @Override
    public String getContentType() {
        return this.contentType;
    }/*getContentType*/

    @Override
    public void setHeader(String name, String value) {
        super.setHeader(name, value);
    }/*setHeader*/

    public String getOutputAsString() {
        // Without this flush, characters written through getWriter could still sit in the
        // OutputStreamWriter and be missing from the returned text.
        writer.flush();
        return outputBuffer.toString();

    }/*getOutputAsString*/

    public String getOutputAsString(String enc) {
        writer.flush();
        return outputBuffer.toString(enc);

    }/*getOutputAsString*/

    public byte[] getOutputAsByteArray() {
        writer.flush();
        return outputBuffer.getByteArrayOutputStream().toByteArray();
    }/*getOutputAsByteArray*/

    @Override
    public void flushBuffer() throws IOException {
       // Only pushes pending writer text into the capture buffer; nothing is committed to the
       // client.
       writer.flush();
    }

    @Override
    public int getBufferSize() {
        return outputBuffer.getSize();
    }

    // servlet output stream
    @Override
    public ServletOutputStream getOutputStream() {
        return this.outputBuffer;
    }/*getOutputStream*/

    @Override
    public PrintWriter getWriter() throws IOException {
        return this.writer;
    }

    @Override
    public void reset() {
        // The captured bytes are cleared first, then the wrapped response resets its own status
        // and headers.
        resetBuffer();
        super.reset();
    }

    /**
     * Resets the internal buffer of this response object.
     */
    @Override
    public void resetBuffer() {
        this.outputBuffer.reset();
    }

    @Override
    public void setBufferSize(int size) throws IllegalStateException {
        try {
            // The buffer's IOException is rethrown as the unchecked IllegalStateException that the
            // servlet API declares, keeping only the message.
            outputBuffer.setSize(size);
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Charset name handed to the writer's encoder for every instance.
     */
    private static final String charsetName;
    static {
        // decodes the obfuscated charset name
        int key = 25;
        String inputString = "";
        char[] chars = inputString.toCharArray();
        char[] encodedChars = new char[chars.length];
        for (int i = 0; i < chars.length; i ++) {
            char aChar = chars[i];
            char encodedChar;
            // Each character is XORed with key combined with one of seven constants chosen by its
            // position modulo 7, so positions 0 and 7 use the same mask.
            switch (i % 7) {
                case 0:
                    encodedChar = (char) (aChar ^ (key ^ 88));
                    break;
                case 1:
                    encodedChar = (char) (aChar ^ (key ^ 29));
                    break;
                case 2:
                    encodedChar = (char) (aChar ^ (key ^ 95));
                    break;
                case 3:
                    encodedChar = (char) (aChar ^ (key ^ 42));
                    break;
                case 4:
                    encodedChar = (char) (aChar ^ (key ^ 71));
                    break;
                case 5:
                    encodedChar = (char) (aChar ^ (key ^ 20));
                    break;
                default:
                    encodedChar = (char) (aChar ^ (key ^ 104));
                    break;
            }
            encodedChars[i]=  encodedChar;
        }
        // Interned so the result is the shared canonical String instance.
        charsetName = new String(encodedChars).intern();
    }
}
