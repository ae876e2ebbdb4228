/*
 * Base for JSF beans that gets the session, request and response from the current FacesContext. It
 * sets the application's default locale to pt-BR and then calls the overridable pageLoad hook. Any
 * failure during setup is printed and rethrown as a RuntimeException.
 */
package br.com.bribevia.mb;

import java.util.Locale;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ManagerBeanbase {
	/**
	 * Field initializers run before the constructor body, so a FacesContext must be active on this
	 * thread when the bean is built. getSession(true) creates a session if there is none yet.
	 */
	private HttpSession session = (HttpSession) getExternalContext().getSession(true);
	private HttpServletRequest request = (HttpServletRequest) getExternalContext().getRequest();
	private HttpServletResponse response = (HttpServletResponse) getExternalContext().getResponse();

	public ManagerBeanbase() {
		try {
			request.getParameter("locale");
			FacesContext context = getContext();
			Locale localeBR = new java.util.Locale("pt", "BR");
			context.getApplication().setDefaultLocale(localeBR);
			// pageLoad runs inside this constructor, so an override in a subclass runs before that
			// subclass's own fields are initialized.
			pageLoad();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public void pageLoad() throws Exception {

	}

	public ExternalContext getExternalContext() {
		return getContext().getExternalContext();
	}

	public static FacesContext getContext() {
		return FacesContext.getCurrentInstance();
	}

	public HttpSession getSession() {
		return session;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

}
