/*
 * Runs BeanBase, EasyAjaxServlet, EasyAjax and the input and button tags against Spring's mock
 * request, response and page context, as the JSPs do. Each test fills the POST request with
 * parameters, runs the bean, servlet or tag, and checks the bean's state, the request attributes
 * and the output text. Parameters named op or opName choose the bean method, and dotted names such
 * as pessoaT.nome reach nested properties. JB is the sample bean, NaoBean is a class that is no
 * bean, and Recusa is a bean that refuses; carregada records whether NaoBean was ever initialised.
 */
package br.com.bribevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.bribevia.ajax.EasyAjax;
import br.com.bribevia.ajax.EasyAjaxServlet;
import br.com.bribevia.jb.BeanBase;
import br.com.bribevia.jb.EasyFileUpload;
import br.com.bribevia.taglib.ButtonTag;
import br.com.bribevia.taglib.EasyTagBase;
import br.com.bribevia.taglib.InputTag;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/** BeanBase, upload, ajax and tags through a page context, as the JSPs use them. */
public class EasyWebTest {

    /**
     * salvar writes a message holding the name, and listar makes lista a one-element list of
     * pessoaT. arquivo receives an uploaded file's bytes, and quantidade is a top-level int used
     * to produce conversion errors.
     */
    public static class JB extends BeanBase {
        private PessoaT pessoaT = new PessoaT();
        private List<PessoaT> lista;
        private byte[] arquivo;
        private int quantidade;

        public void salvar() { setMsg("salvo " + pessoaT.getNome()); }
        public void listar() { lista = Arrays.asList(pessoaT); }

        public PessoaT getPessoaT() { return pessoaT; }
        public void setPessoaT(PessoaT pessoaT) { this.pessoaT = pessoaT; }
        public List<PessoaT> getLista() { return lista; }
        public byte[] getArquivo() { return arquivo; }
        public void setArquivo(byte[] arquivo) { this.arquivo = arquivo; }
        public int getQuantidade() { return quantidade; }
        public void setQuantidade(int quantidade) { this.quantidade = quantidade; }
    }

    /** Sets carregada when its class is initialised; it is no bean. */
    public static class NaoBean {
        static {
            // Runs only if NaoBean's class is initialised; the ajax tests assert that this never
            // happens.
            carregada = true;
        }
    }

    static boolean carregada;

    /**
     * A bean whose getExecute returns non-empty text; the servlet answers with that text as an
     * error element instead of the fields.
     */
    public static class Recusa extends JB {
        @Override
        public String getExecute() { return "Sem acesso"; }
    }

    /**
     * JUnit 4 creates a new instance for each test, so every test starts with an empty request,
     * response and page context.
     */
    private final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/pagina.jsp");
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final MockPageContext page = new MockPageContext(new MockServletContext(), request, response);

    /**
     * getExecute returns an empty string both when op runs and when conversion or validation
     * fails; in both cases the outcome is left in msg and tipoMsg.
     */
    private JB executa() throws Exception {
        JB jb = new JB();
        jb.setPage(page);
        assertEquals("", jb.getExecute());
        return jb;
    }

    @Test
    public void formularioPreencheOBeanEChamaOp() throws Exception {
        // salvar's message holds the name Ana, which shows that the other parameters are copied
        // into pessoaT before op is called.
        request.addParameter("op", "salvar");
        request.addParameter("pessoaT.nome", "Ana");
        request.addParameter("pessoaT.nasc", "05/03/2001");
        request.addParameter("pessoaT.idade", "30");
        JB jb = executa();
        assertEquals("salvo Ana", jb.getMsg());
        // The date passes through the dd/MM/yyyy conversion declared on PessoaT.nasc, and the text
        // 30 goes into the int field idade.
        assertEquals("05/03/2001", new SimpleDateFormat("dd/MM/yyyy").format(jb.getPessoaT().getNasc()));
        assertEquals(30, jb.getPessoaT().getIdade());
    }

    @Test
    public void validacaoFalhaMarcaOCampoENaoChamaOp() throws Exception {
        request.addParameter("op", "salvar");
        // A blank name fails RequiredValidation, one blank phone beside 9999 fails it too, and
        // abcdefgh cannot be converted to a date.
        request.addParameter("pessoaT.nome", " ");
        request.addParameter("pessoaT.nasc", "abcdefgh");
        request.addParameter("pessoaT.telefones", "9999", " ");
        JB jb = executa();
        // Each validation failure is stored in a request attribute named after the parameter plus
        // .error, where InputTag picks it up.
        assertEquals("Nome obrigatorio", request.getAttribute("pessoaT.nome.error"));
        assertEquals("Telefone obrigatorio", request.getAttribute("pessoaT.telefones.error"));
        // Each message is preceded by <br/>, with the conversion failure first and then the
        // validations. salvar did not run, because msg holds no salvo text.
        assertEquals("<br/>Falha na Conversao<br/>Nome obrigatorio<br/>Telefone obrigatorio", jb.getMsg());
        assertEquals(BeanBase.ERROR, jb.getTipoMsg());
    }

    @Test
    public void numeroInvalidoViraErroEscapado() throws Exception {
        request.addParameter("op", "salvar");
        // Both the nested and the top-level int fail. The parser's message shows the input in
        // single quotes, with < escaped as &lt;.
        request.addParameter("pessoaT.idade", "1<2");
        request.addParameter("quantidade", "x");
        JB jb = executa();
        assertEquals("<br/>For input string: '1&lt;2'<br/>For input string: 'x'", jb.getMsg());
        assertEquals(BeanBase.ERROR, jb.getTipoMsg());
    }

    @Test
    public void opNaoChamaMetodosDoBeanBase() throws Exception {
        // invalideSession is a BeanBase method. Naming it as op fails with the not-exists message,
        // and the session keeps its attribute, so the method never ran.
        request.getSession().setAttribute("usuario", "ana");
        request.addParameter("op", "invalideSession");
        JB jb = new JB();
        jb.setPage(page);
        try {
            jb.getExecute();
            fail();
        } catch (Exception e) {
            assertEquals("Método invalideSession não existe!", e.getMessage());
        }
        assertEquals("ana", request.getSession().getAttribute("usuario"));
    }

    @Test
    public void uploadMultipart() throws Exception {
        // b opens each part's header and ends inside the name quotes. The body is encoded in
        // ISO-8859-1, so ô is one byte, and the parsed field must still read Mônica Reis.
        String b = "--XX\r\nContent-Disposition: form-data; name=\"";
        request.setContentType("multipart/form-data; boundary=XX");
        request.setContent((b + "op\"\r\n\r\nsalvar\r\n" + b + "pessoaT.nome\"\r\n\r\nMônica Reis\r\n" + b
                + "arquivo\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\nconteudo\r\n--XX--\r\n").getBytes("ISO-8859-1"));
        // The file part's bytes land in the byte[] property arquivo. An EasyFileUpload with the
        // client file name and content type is put in the request under the field name.
        JB jb = executa();
        assertEquals("salvo Mônica Reis", jb.getMsg());
        assertArrayEquals("conteudo".getBytes(), jb.getArquivo());
        EasyFileUpload efu = (EasyFileUpload) request.getAttribute("arquivo");
        assertEquals("a.txt", efu.getPath());
        assertEquals("text/plain", efu.getContentType());
    }

    /**
     * Fragments the ajax XML must contain: pessoaT as a C field that wraps nested fields, simple
     * values as S fields with & escaped, list items addressed as lista.pessoaT(0), and dates
     * written back as dd/MM/yyyy.
     */
    private static final String[] CAMPOS = {"<field id=\"pessoaT\" type=\"C\" ><field", "<field id=\"pessoaT.nome\" type=\"S\" >Ana &amp; Bia</field>",
            "<field id=\"lista.pessoaT(0).nasc\" type=\"S\" >05/03/2001</field>", "<field id=\"quantidade\" type=\"S\" >3</field>"};

    /**
     * className picks the bean class and opName the method; listar fills lista so that the list
     * appears in the reply.
     */
    private void ajaxParametros(String classe) {
        request.addParameter("className", classe);
        request.addParameter("opName", "listar");
        request.addParameter("pessoaT.nome", "Ana & Bia");
        request.addParameter("pessoaT.nasc", "05/03/2001");
        request.addParameter("quantidade", "3");
    }

    @Test
    public void ajaxServletResponde() throws Exception {
        ajaxParametros(JB.class.getName());
        EasyAjaxServlet servlet = new EasyAjaxServlet();
        servlet.init(new MockServletConfig());
        servlet.service(request, response);
        String xml = response.getContentAsString();
        assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<easyajax>"));
        for (String campo : CAMPOS) {
            assertTrue(xml, xml.contains(campo));
        }

        MockHttpServletResponse erro = new MockHttpServletResponse();
        // An unknown class name and a class that is no bean both get the same plain error text.
        request.setParameter("className", "nao.Existe");
        servlet.service(request, erro);
        assertEquals("Erro na execucão do ajax!", erro.getContentAsString());

        erro = new MockHttpServletResponse();
        request.setParameter("className", NaoBean.class.getName());
        servlet.service(request, erro);
        assertEquals("Erro na execucão do ajax!", erro.getContentAsString());
        // The rejected NaoBean class was never initialised.
        assertFalse(carregada);

        MockHttpServletResponse recusa = new MockHttpServletResponse();
        request.setParameter("className", Recusa.class.getName());
        servlet.service(request, recusa);
        assertTrue(recusa.getContentAsString(), recusa.getContentAsString().contains("<easyajax>\n<error>Sem acesso</error>\n</easyajax>"));
    }

    @Test
    public void ajaxServletAtendeCadaPedidoComOsSeusParametros() throws Exception {
        final EasyAjaxServlet servlet = new EasyAjaxServlet();
        servlet.init(new MockServletConfig());
        final MockHttpServletRequest outro = new MockHttpServletRequest("GET", "/easyajax");
        outro.addParameter("className", "nao.Existe");
        // While pedido reads opName, the override serves another request that names an unknown
        // class. pedido must still receive its own list, so one call on the shared servlet
        // instance does not overwrite what another call reads.
        MockHttpServletRequest pedido = new MockHttpServletRequest("GET", "/easyajax") {
            @Override
            public String getParameter(String name) {
                // The other request arrives while this one still reads its parameters.
                if ("opName".equals(name)) {
                    try {
                        servlet.service(outro, new MockHttpServletResponse());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.getParameter(name);
            }
        };
        pedido.addParameter("className", JB.class.getName());
        pedido.addParameter("opName", "listar");
        servlet.service(pedido, response);
        assertTrue(response.getContentAsString(), response.getContentAsString().contains("<fieldlist id=\"lista\" type=\"L\" >"));
    }

    @Test
    public void ajaxNaPagina() throws Exception {
        ajaxParametros(JB.class.getName());
        // EasyAjax runs the same bean inside a page and writes the XML to the page's response.
        EasyAjax ajax = new EasyAjax();
        ajax.setClassName(request.getParameter("className"));
        ajax.setOpName(request.getParameter("opName"));
        ajax.setPage(page);
        ajax.getExecute();
        String xml = response.getContentAsString();
        for (String campo : CAMPOS) {
            assertTrue(xml, xml.contains(campo));
        }

        ajax.setClassName(NaoBean.class.getName());
        // Called this way, a class that is no bean surfaces as ClassCastException, and NaoBean is
        // still not initialised.
        try {
            ajax.getExecute();
            fail();
        } catch (ClassCastException e) {
        }
        assertFalse(carregada);
    }

    /**
     * Each render gets a fresh response, so only this call's output is returned, trimmed of
     * surrounding whitespace.
     */
    private String tag(EasyTagBase t) throws Exception {
        MockHttpServletResponse saida = new MockHttpServletResponse();
        t.setPageContext(new MockPageContext(new MockServletContext(), request, saida));
        t.doStartTag();
        return saida.getContentAsString().trim();
    }

    @Test
    public void inputFormataEMostraErro() throws Exception {
        InputTag in = new InputTag();
        in.setName("pessoaT.nasc");
        in.setValue(new SimpleDateFormat("dd/MM/yyyy").parse("05/03/2001"));
        in.setFormat("dd/MM/yyyy");
        // A Date value is formatted with the tag's format; size 50 and maxlength 80 appear without
        // being set.
        assertEquals("<input type=\"text\" name=\"pessoaT.nasc\"  size=\"50\" maxlength=\"80\" value=\"05/03/2001\"/>", tag(in));

        // A field.error attribute adds an errorMessage label, and a number goes through
        // DecimalFormat: 7 with 000 gives 007.
        request.setAttribute("pessoaT.nasc.error", "Data invalida");
        in.setValue(7);
        in.setFormat("000");
        assertTrue(tag(in).endsWith(" value=\"007\"/><label class=\"errorMessage\">Data invalida</label>"));

        // A blank error attribute with msg set shows msg in the label. An empty format prints a
        // String as it is, with " and < escaped.
        request.setAttribute("pessoaT.nasc.error", " ");
        in.setMsg("Obrigatorio");
        in.setValue("a\"<b");
        in.setFormat("");
        assertTrue(tag(in).endsWith(" value=\"a&quot;&lt;b\"/><label class=\"errorMessage\">Obrigatorio</label>"));

        // With a null format, no value attribute is written at all.
        in.setFormat(null);
        assertFalse(tag(in).contains("value="));
    }

    @Test
    public void botaoChamaSetOpPortal() throws Exception {
        ButtonTag bt = new ButtonTag();
        bt.setValue("Salvar");
        bt.setFormat("");
        bt.setCss("easyinput");
        bt.setMethod("salvar");
        // Without an event, the button calls setOpPortal with the first form, the method and an
        // empty page; an empty event gives the same call.
        assertEquals("<input type=\"button\"  value=\"Salvar\" class=\"easybutton\" onclick=\"setOpPortal(document.forms[0], 'salvar', '')\" />", tag(bt));

        bt.setEvent("");
        assertTrue(tag(bt).endsWith("onclick=\"setOpPortal(document.forms[0], 'salvar', '')\" />"));

        // A given onclick script runs first, joined to setOpPortal by a semicolon, and formname
        // and urlpage replace the form and page arguments.
        bt.setEvent("onclick=\"alert(1)\"");
        bt.setFormname("frm");
        bt.setUrlpage("outra.jsp");
        assertTrue(tag(bt).endsWith(" onclick=\"alert(1); setOpPortal('frm', 'salvar', 'outra.jsp')\"/>"));
    }
}
