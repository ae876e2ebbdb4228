/*
 * Checks the beans that answer with a file instead of a page. EasyDownloadJB sends bytes left in
 * request attributes, and EasyBoletoJB renders a bank slip as a PDF. Each bean is bound to a mock
 * page and must return an empty string from getExecute.
 */
package br.com.bribevia.jb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import org.jboleto.JBoletoBean;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class EasyDownloadJBTest {

    private final MockHttpServletRequest request = new MockHttpServletRequest();
    private final MockHttpServletResponse response = new MockHttpServletResponse();

    private void executa(BeanBase bean) throws Exception {
        bean.setPage(new MockPageContext(new MockServletContext(), request, response));
        assertEquals("", bean.getExecute());
    }

    @Test
    public void downloadEnviaOsDadosERemoveOsAtributos() throws Exception {
        // The bytes include 0 and negative values, so the body must come back byte for byte.
        byte[] dados = {1, 2, 3, 0, -1};
        request.setAttribute(EasyDownloadJB.CONTENT_TYPE, "application/zip");
        request.setAttribute(EasyDownloadJB.FILE_NAME, "notas fiscais.zip");
        request.setAttribute(EasyDownloadJB.DATA, dados);
        executa(new EasyDownloadJB());

        assertEquals("application/zip", response.getContentType());
        // The file name is quoted in the header, keeping its space.
        assertEquals("attachment; filename=\"notas fiscais.zip\"", response.getHeader("Content-Disposition"));
        assertArrayEquals(dados, response.getContentAsByteArray());
        // After sending, the request holds no attributes, so the download data is not left behind.
        assertFalse(request.getAttributeNames().hasMoreElements());
    }

    @Test
    public void boletoVemComoPdfAnexo() throws Exception {
        request.setAttribute(EasyBoletoJB.BOLETO_BEAN, new JBoletoBean());
        request.setAttribute(EasyBoletoJB.TIPO_BANCO_BOLETO, 1);
        executa(new EasyBoletoJB());

        assertEquals("application/pdf", response.getContentType());
        assertEquals("attachment; filename=\"Boleto.pdf\"", response.getHeader("Content-Disposition"));
        // The body must begin with the PDF header %PDF-.
        assertTrue(response.getContentAsString().startsWith("%PDF-"));
    }
}
