/*
 * Collects everything written to it in one in-memory StringBuffer, and toString returns the page
 * text so far. Every print, println and write overload appends to that same buffer. clear and
 * clearBuffer swap in an empty buffer. newLine, flush and close do nothing, so the text stays
 * until it is cleared or read.
 */
package br.com.bribevia.io;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.JspWriter;

public class EasyJSPOut extends JspWriter {

	private StringBuffer sbPage = new StringBuffer();

	public EasyJSPOut() {
		// The 1024 size and the autoflush flag only go to JspWriter; the text itself goes into
		// sbPage, which has no set limit.
		super(1024, true);
	}

	public void newLine() throws IOException {

	}

	public void print(boolean value) throws IOException {
		sbPage.append(value);
	}

	public void print(char value) throws IOException {
		sbPage.append(value);
	}

	public void print(int value) throws IOException {
		sbPage.append(value);
	}

	public void print(long value) throws IOException {
		sbPage.append(value);
	}

	public void print(float value) throws IOException {
		sbPage.append(value);
	}

	public void print(double value) throws IOException {
		sbPage.append(value);
	}

	public void print(char[] value) throws IOException {
		sbPage.append(value);
	}

	public void print(String value) throws IOException {
		sbPage.append(value);
	}

	public void print(Object value) throws IOException {
		sbPage.append(value);
	}

	public void println() throws IOException {
		sbPage.append("\n");
	}

	/**
	 * The println overloads that take a value append only the value with no line break; only the
	 * no-argument println adds "\n".
	 */
	public void println(boolean value) throws IOException {
		sbPage.append(value);
	}

	public void println(char value) throws IOException {
		sbPage.append(value);
	}

	public void println(int value) throws IOException {
		sbPage.append(value);
	}

	public void println(long value) throws IOException {
		sbPage.append(value);
	}

	public void println(float value) throws IOException {
		sbPage.append(value);
	}

	public void println(double value) throws IOException {
		sbPage.append(value);
	}

	public void println(char[] value) throws IOException {
		sbPage.append(value);
	}

	public void println(String value) throws IOException {
		sbPage.append(value);
	}

	public void println(Object value) throws IOException {
		sbPage.append(value);
	}

	public void clear() throws IOException {
		sbPage = new StringBuffer();
	}

	public void clearBuffer() throws IOException {
		clear();
	}

	public void flush() throws IOException {

	}

	public void close() throws IOException {

	}

	/**
	 * Always reports 1 free character, so a caller checking for space always sees some room left.
	 */
	public int getRemaining() {
		// o buffer cresce sem limite
		return 1;
	}

	public void write(char[] cbuf, int off, int len) throws IOException {
		// Copies len characters starting at off, then appends them; for example "abcdef" with off
		// 2 and len 3 appends "cde". An off or len outside the array makes arraycopy throw.
		char[] data = new char[len];
		System.arraycopy(cbuf, off, data, 0, len);
		sbPage.append(data);
	}

	public void write(String text){
		sbPage.append(text);
	}

        @Override
	public String toString() {
		return sbPage.toString();
	}

        @Override
    public void write(char[] cbuf){
        // Any exception from print is dropped, so this overload never fails the caller.
        try{
            print(cbuf);
        }catch (Exception ex){

        }
    }

    @Override
    public void write(int c){
        try{
            print((char) c);
        }catch (IOException ex){

        }
    }

    @Override
    public void write(String text, int off, int len){
        try {
            // Turns the whole string into a char array, then hands off and len to write(char[],
            // int, int), which picks out the range.
            char[] cbuf = text.toCharArray();
            write(cbuf, off, len);
        } catch (IOException ex) {
            Logger.getLogger(EasyJSPOut.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
