/*
 * Renders a single HTML button whose onclick calls setOpPortal with the target form, method and
 * urlpage. If the event attribute already has an onclick, the call is merged into it. The tag
 * prints everything in doStartTag and skips its body.
 */
package br.com.bribevia.taglib;

import javax.servlet.jsp.JspException;

public class ButtonTag extends EasyTagBase {

	private String formname = "";
	private int size = 10;
	private String method = "";
	private String urlpage = "";

	public ButtonTag() {
	}

	@Override
	public int doStartTag() throws JspException {
		try {
			StringBuffer sb = new StringBuffer("<input type=\"button\" ");
			// A value is written only when both value and format are set, and it is HTML-escaped.
			if (getValue() != null && getFormat() != null ) {
				sb.append(" value=\"").append(escapeAttribute(getFormated())).append("\"");
			}
			if (css != null && css.trim().length() > 0) {
				// The css name "easyinput" is changed to the class easybutton; any other non-blank
				// name is used as given.
				if (css.equals("easyinput")) {
					sb.append(" class=\"easybutton\" ");
				} else {
					sb.append(" class=\"").append(css).append("\" ");
				}
			}
                        if (getTitle() != null) {
				sb.append(" title=\"").append(getTitle()).append("\" ");
			}

			StringBuffer sbSetOp = new StringBuffer();
			String form = "'" + formname + "'";
			// A blank formname means the first form on the page. For example, formname "", method
			// "save" and urlpage "p.jsp" give setOpPortal(document.forms[0], 'save', 'p.jsp');
			// formname "f1" gives 'f1' instead.
			if (formname != null && formname.trim().length() == 0) {
				form = "document.forms[0]";
			}
			sbSetOp.append("setOpPortal(").append(form)
					.append(", '").append(method).append("', '").append(urlpage).append("')");

			// With no event the setOpPortal call alone is the onclick handler.
			if (getEvent() != null) {
				//procura o evento.
				int posi = event.toLowerCase().indexOf("onclick");
				if (posi > -1) {
					// Drops the last character of the event, which is expected to be its closing
					// quote, then adds the call. For example, onclick="check()" becomes
					// onclick="check(); setOpPortal(...)".
					String evento = event.substring(0, event.length() - 1);
					sb.append(evento).append("; ").append(sbSetOp).append("\"");
				} else {
					// When the event has no onclick, the event text itself is not written; only
					// the generated onclick is.
					sb.append("onclick=\"").append(sbSetOp).append("\" ");
				}
			} else {
				sb.append("onclick=\"").append(sbSetOp).append("\" ");
			}

			sb.append("/>");
			super.pageContext.getOut().println(sb);
		} catch (Exception e) {
			System.err.print("Erro na taglib input " + getName());
			e.printStackTrace();
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	/**
	 * Replaces & < > " and ' with their HTML entities. A null value becomes the text "null".
	 */
	private static String escapeAttribute(Object value) {
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	public String getFormname() {
		return formname;
	}

	public void setFormname(String formname) {
		this.formname = formname;
	}

	/**
	 * @return the method
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * @param method the method to set
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * @return the urlpage
	 */
	public String getUrlpage() {
		return urlpage;
	}

	/**
	 * @param urlpage the urlpage to set
	 */
	public void setUrlpage(String urlpage) {
		this.urlpage = urlpage;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
