/*
 * Starts Mojarra on a Spring mock servlet context and builds a FacesContext over a mock request
 * and response. It then checks that a ManagerBeanbase subclass reads the request, response and
 * session of that current context. Pagina records the session from pageLoad, so the test can tell
 * that pageLoad ran without calling it directly. The listener and the context are set up before
 * the bean is created, and they are torn down in finally in reverse order.
 */
package br.com.bribevia.mb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.sun.faces.config.ConfigureListener;
import java.util.Locale;
import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.ServletContextEvent;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class ManagerBeanbaseTest {

    public static class Pagina extends ManagerBeanbase {
        @Override
        public void pageLoad() {
            // Stores the session object itself, so the identity check at the end proves pageLoad
            // saw the same session that getSession returns.
            getRequest().setAttribute("carregada", getSession());
        }
    }

    @Test
    public void beanUsaOFacesContextCorrente() throws Exception {
        MockServletContext sc = new MockServletContext();
        // Makes the listener load the faces configuration even though the mock context declares no
        // FacesServlet.
        sc.addInitParameter("com.sun.faces.forceLoadConfiguration", "true");
        ServletContextEvent evento = new ServletContextEvent(sc);
        ConfigureListener mojarra = new ConfigureListener();
        mojarra.contextInitialized(evento);
        MockHttpServletRequest request = new MockHttpServletRequest(sc);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Creating the context through the factory also makes it the current one for this thread,
        // which is the context the bean reads.
        FacesContext fc = ((FacesContextFactory) FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY)).getFacesContext(sc,
                request, response, ((LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY))
                        .getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE));
        try {
            Pagina pagina = new Pagina();

            assertSame(request, pagina.getRequest());
            assertSame(response, pagina.getResponse());
            assertNotNull(pagina.getSession());
            // getSession(false) returns null unless a session already exists, so this shows that
            // the bean's session lives on this very request.
            assertSame(request.getSession(false), pagina.getSession());
            assertEquals(new Locale("pt", "BR"), fc.getApplication().getDefaultLocale());
            assertSame(pagina.getSession(), request.getAttribute("carregada"));
        } finally {
            // Releases the context before the listener is destroyed, so no current context
            // outlives the application.
            fc.release();
            mojarra.contextDestroyed(evento);
        }
    }
}
