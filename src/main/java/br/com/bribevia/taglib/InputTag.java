/*
 * Renders a text input named after the tag's name, with size, maxlength, the escaped formatted
 * value, css, title and raw event text. After the input it adds an error label when the request
 * holds an attribute named after the input plus ".error". The output is printed in doStartTag, and
 * the tag body is skipped.
 */
package br.com.bribevia.taglib;

import java.text.MessageFormat;

import javax.servlet.jsp.JspException;

public class InputTag extends EasyTagBase {

    private int size = 50;
    private String tipo = "String";
    private int maxlength = 80;

    public InputTag() {
    }

    /**
     * Prints one input built with MessageFormat from type text, name nome and value Eu.
     */
    public static void main(String[] args) {
        String pattern = "<input type=\"{0}\" name=\"{1}\" value=\"{2}\"/>";
        String resultado = MessageFormat.format(pattern, "text", "nome", "Eu");
        System.out.printf(resultado);
    }

    @Override
    public int doStartTag() throws JspException {
        try {
            StringBuffer sb = new StringBuffer("<input type=\"text\" name=\"").append(getName()).append("\" ");
            // size defaults to 50 and maxlength to 80, and both are always written as attributes.
            sb.append(" size=\"").append(getSize()).append("\"");
            sb.append(" maxlength=\"").append(maxlength).append("\"");

            if (getValue() != null && getFormat() != null) {
                // A value is written only when both value and format are set, and it is
                // HTML-escaped.
                sb.append(" value=\"").append(escapeAttribute(getFormated())).append("\"");
            }

            if (getCss() != null && getCss().trim().length() > 0) {
                sb.append(" class=\"").append(getCss()).append("\" ");
            }
            if (getTitle() != null) {
                sb.append(" title=\"").append(getTitle()).append("\" ");
            }

            if (getEvent() != null) {
                // The event is copied as it is, so it must be a complete attribute such as
                // onchange="...".
                sb.append(" ").append(getEvent()).append(" ");
            }


            sb.append("/>");

            // For example, an input named "cpf" looks for "cpf.error". A non-blank string replaces
            // msg; a blank one keeps the current msg. A value that is not a String fails the cast
            // and ends as a JspException.
            if (super.pageContext.getRequest().getAttribute(getName() + ".error")!=null){
                    String msgNew = (String) super.pageContext.getRequest().getAttribute(getName() + ".error");
                    if ( msgNew != null && msgNew.trim().length() > 0) {
                        setMsg(msgNew);
                    }
                    // The label is added after the closing "/>", so it appears next to the input
                    // rather than inside it.
                    sb.append("<label class=\"errorMessage\">").append(getMsg()).append("</label>");
            }


            super.pageContext.getOut().println(sb);
        } catch (Exception e) {
            System.err.print("Erro na taglib input " + getName());
            e.printStackTrace();
            throw new JspException(e);
        }
        return SKIP_BODY;
    }

    @Override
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * @return the maxlength
     */
    public int getMaxlength() {
        return maxlength;
    }

    /**
     * @param maxlength the maxlength to set
     */
    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }

    /**
     * @return the tipo
     */
    public String getTipo() {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
