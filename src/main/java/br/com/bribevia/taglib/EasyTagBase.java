package br.com.bribevia.taglib;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Attributes shared by the easy tags; getFormated gives the value as text in the tag's format.
 */
public class EasyTagBase extends TagSupport {

	private String name;
	private Object value;
	private String format;
	protected String css;
	private String title;
	protected String event;
	private String msg;

	/**
	 * A Date goes through SimpleDateFormat and a Number through DecimalFormat with the format;
	 * anything else is shown as its text.
	 */
	public String getFormated() {
		// A null value is neither Date nor Number and ends as the text null.
		if (value instanceof Date) {
			// A new formatter on each call, since a SimpleDateFormat holds parse state and can't
			// be shared by threads.
			return new SimpleDateFormat(format).format((Date) value);
		}
		if (value instanceof Number) {
			// With format 000 the value 7 is written 007.
			return new DecimalFormat(format).format(value);
		}
		return String.valueOf(value);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
