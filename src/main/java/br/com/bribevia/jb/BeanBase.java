/*
 * Base class for JSP-backed beans. getExecute copies the current request's parameters into the
 * bean by reflection and then calls the public method named by the op parameter. Parameters are
 * first gathered into hashData, from commons-fileupload for multipart posts and from the request
 * otherwise. setFields then sends plain names to the bean's own setters and dotted names such as
 * cliente.nome to setters on nested objects reached through getters. Each String[] value is
 * converted to the setter's type, passing through any Validation and Conversion annotations on the
 * field. setPage must run before getExecute, since every step reads the request, response and
 * session it fills in.
 */
package br.com.bribevia.jb;

import br.com.bribevia.annotation.Conversion;
import br.com.bribevia.annotation.Validation;
import br.com.bribevia.convesion.IConvert;
import br.com.bribevia.validation.IValidation;
import br.com.jalvitia.dao.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.sql.DataSource;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.servlet.ServletRequestContext;

public class BeanBase {

    /**
     * The three constants are values for tipoMsg; getExecute uses ERROR when the form values could
     * not be assigned.
     */
    public final static String INFO = "msg";
    public final static String ERROR = "errorMessage";
    public final static String WARNING = "warMessage";

    /**
     * All six servlet/JSP references are filled by setPage and cleared by emptyObjectsJSP once a
     * session-held bean has served the request.
     */
    protected PageContext page;
    protected HttpSession session;
    protected HttpServletResponse response;
    protected HttpServletRequest request;
    protected ServletContext application;
    protected JspWriter out;

    private boolean executeAjax = false;
    private boolean clearop = false;
    /**
     * Keys end in ".error", the same suffix validation uses for its request attributes; values are
     * filled only through addFieldError or setFieldsError.
     */
    private TreeMap<String, Object> fieldsError = new TreeMap();
    private String op;
    private String execute;
    private String msg = "";
    private String tipoMsg = INFO;
    private StringBuffer sbErrorPage = new StringBuffer();
    private Enumeration enume = null;
    /**
     * Request values keyed by parameter name: String[] for text fields, byte[] for uploaded files.
     * Entries already present are not overwritten by readDataForm.
     */
    private Map hashData = new TreeMap();
    private boolean postBack = false;
    /**
     * Session attribute name used as a marker; getExecute stores it (value equal to the name) in
     * its finally block, and executeJavaBeanSession consumes it.
     */
    private String controle = "session_controle";
    private boolean redirect = false;
    private String urlRedirect = "";


    /**
     * A new JNDI InitialContext is built on every call and the name is looked up as given; lookup
     * failures propagate to the caller.
     */
    public DataSource getDataSource(String dsName) throws Exception {
        Context ctx = new InitialContext();
        return (DataSource) ctx.lookup(dsName);
    }

    /**
     * Picks a converter by the setter's simple type name and wraps the result in a one-element
     * array, so it can be passed straight to Method.invoke. Null or empty entries become 0; for
     * boolean, parseBoolean gives false for anything but "true" in any case. Example: {"4", "",
     * "9"} with "int[]" gives int[]{4, 0, 9}. String[] and any unlisted type name return the input
     * array itself.
     */
    private Object[] convertArray(String array[], String type) {
        Object values[] = new Object[1];
        if (type.equals("String[]")) {
            values[0] = array;
        } else if (type.equals("int[]")) {
            int paramInt[] = new int[array.length];
            for (int j = 0; j < array.length; j++) {
                if (array[j] != null && !array[j].equals("")) {
                    paramInt[j] = Integer.parseInt(array[j]);
                } else
                    paramInt[j] = 0;
            }
            values[0] = paramInt;
        } else if (type.equals("float[]")) {
            float[] paramFloat = new float[array.length];
            for (int j = 0; j < array.length; j++) {
                if (array[j] != null && !array[j].equals("")) {
                    paramFloat[j] = Float.parseFloat(array[j]);
                } else
                    paramFloat[j] = 0;
            }
            values[0] = paramFloat;
        } else if (type.equals("double[]")) {
            double[] paramDouble = new double[array.length];
            for (int j = 0; j < array.length; j++) {
                if (array[j] != null && !array[j].equals("")) {
                    paramDouble[j] = Double.parseDouble(array[j]);
                } else
                    paramDouble[j] = 0;
            }
            values[0] = paramDouble;
        } else if (type.equals("boolean[]")) {
            boolean[] paramBoolean = new boolean[array.length];
            for (int j = 0; j < array.length; j++) {
                paramBoolean[j] = Boolean.parseBoolean(array[j]);
            }
            values[0] = paramBoolean;

        } else if (type.equals("char[]")) {
            char[] paramChar = new char[array.length];
            for (int j = 0; j < array.length; j++) {
                if (array[j] != null && !array[j].equals("")) {
                    // Only the first character of each entry is kept, so "abc" becomes 'a'.
                    paramChar[j] = array[j].toCharArray()[0];
                } else
                    paramChar[j] = 0;
            }
            values[0] = paramChar;
        } else if (type.equals("short[]")) {
            short[] paramShort = new short[array.length];
            for (int j = 0; j < array.length; j++) {
                if (array[j] != null && !array[j].equals("")) {
                    paramShort[j] = Short.parseShort(array[j]);
                } else
                    paramShort[j] = 0;
            }
            values[0] = paramShort;
        } else if (type.equals("long[]")) {
            long[] paramLong = new long[array.length];
            for (int j = 0; j < array.length; j++) {
                if (array[j] != null && !array[j].equals("")) {
                    paramLong[j] = Long.parseLong(array[j]);
                } else
                    paramLong[j] = 0;
            }
            values[0] = paramLong;
        } else if (type.equals("byte[]")) {
            byte[] paramByte = new byte[array.length];
            for (int j = 0; j < array.length; j++) {
                if (array[j] != null && !array[j].equals("")) {
                    paramByte[j] = Byte.parseByte(array[j]);
                } else
                    paramByte[j] = 0;
            }
            values[0] = paramByte;
        } else {
            values[0] = array;
        }
        return values;
    }

    /**
     * Rewrites the text in this order: double quotes become single quotes, angle brackets become
     * &lt; and &gt;, eval(...) spans are removed, a quoted javascript: span becomes "", and every
     * "script" substring is removed. Null is returned as null.
     */
    private String protecaoXSS(String param) {
        if (param != null) {
            param = param.replaceAll("\"", "'");
            param = param.replaceAll("\\<", "&lt;").replaceAll("\\>", "&gt;");
            param = param.replaceAll("eval\\((.*)\\)", "");
            param = param.replaceAll("[\\\"\\'][\\s]*javascript:(.*)[\\\"\\']", "\"\"");
            param = param.replaceAll("script", "");
        }
        return param;
    }

    /**
     * Converts a request value to one scalar, wrapped for Method.invoke. The emptiness test looks
     * at the first entry, but parsing uses the last one, so {"3", "7"} for "int" gives 7. Empty
     * input gives 0, ' ' for char, or (short) 0. Strings take the first entry after protecaoXSS.
     * Unlisted types receive the last raw string unchanged.
     */
    private Object[] convertPrimitive(String value[], String type) {
        Object values[] = new Object[1];
        int pos = value.length - 1;

        if (type.equals("String")) {
            values[0] = protecaoXSS(value[0]);
        } else if (type.equals("int")) {
            if (value[0] == null || value[0].equals("")) {
                values[0] = 0;
            } else
                values[0] = Integer.parseInt(value[pos]);

        } else if (type.equals("float")) {
            if (value[0] == null || value[0].equals("")) {
                values[0] = 0;
            } else
                values[0] = Float.parseFloat(value[pos]);
        } else if (type.equals("double")) {
            if (value[0] == null || value[0].equals("")) {
                values[0] = 0;
            } else
                values[0] = Double.parseDouble(value[pos]);
        } else if (type.equals("boolean")) {
            // No emptiness check is needed here: parseBoolean returns false for null or "".
            values[0] = Boolean.parseBoolean(value[pos]);
        } else if (type.equals("char")) {
            if (value[0] == null || value[0].equals("")) {
                values[0] = ' ';
            } else
                values[0] = value[pos].toCharArray()[0];
        } else if (type.equals("short")) {
            if (value[0] == null || value[0].equals("")) {
                values[0] = (short) 0;
            } else
                values[0] = Short.parseShort(value[pos]);
        } else if (type.equals("long")) {
            if (value[0] == null || value[0].equals("")) {
                values[0] = 0;
            } else
                values[0] = Long.parseLong(value[pos]);
        } else {
            values[0] = value[pos];
        }

        return values;
    }

    /**
     * Finds the first public method named "set" + name with Util.getFirstCharUpper, reads its
     * first parameter type and converts the value to match. Uploaded byte[] values pass untouched,
     * array types go through convertArray, and Date goes through convert using the field declared
     * on the concrete class, so its annotations apply. Everything else goes through
     * convertPrimitive. A name with no such setter is ignored without error.
     */
    private void setFieldJB(String name, Object value) throws Exception {
        String metodo = "set" + Util.getFirstCharUpper(name);
        Method methods[] = getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            if (metodo.equals(method.getName())) {
                Class[] param = method.getParameterTypes();
                try {
                    String type = param[0].getSimpleName();
                    Object values[] = {value};
                    if (value instanceof byte[]) {
                        values[0] = value;
                    } else if (type.indexOf("[]") > -1) {
                        values = convertArray((String[]) value, type);
                    } else if ("Date".equals(type)) {
                        Field field = getClass().getDeclaredField(name);
                        Object valuesTemp[] = new Object[1];
                        valuesTemp[0] = convert(field, value, field.getType());

                        values = valuesTemp;
                    } else {
                        // Form values reach here as String[]; the cast is what lets
                        // convertPrimitive pick the first or last entry.
                        values = convertPrimitive((String[]) value, type);
                    }
                    method.invoke(this, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                // Stops at the first match, so of several overloads only the one getMethods lists
                // first is tried.
                break;
            }
        }
    }

    /**
     * Replaces the first request attribute holding an object of exactly bb's class with bb, so
     * page code reading that attribute sees the session-held bean. A failed cast, or a null value,
     * throws inside the loop and that attribute is skipped.
     */
    private void setRequestJavaBean(BeanBase bb) throws Exception {
        Enumeration enume = request.getAttributeNames();
        String nameAttribute;
        while (enume.hasMoreElements()) {
            nameAttribute = (String) enume.nextElement();
            Object obj = request.getAttribute(nameAttribute);
            try {
                BeanBase bbTemp = bb.getClass().cast(obj);
                // The cast also accepts subclasses; comparing class names narrows the match to the
                // exact class.
                if (bb.getClass().getName().equals(bbTemp.getClass().getName())) {
                    request.setAttribute(nameAttribute, bb);
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    private Object getAttribute(Object classJB, Field field) throws Exception {
        Class[] param = new Class[0];
        String nameMethod = "get" + Util.getFirstCharUpper(field.getName());
        Method method = classJB.getClass().getMethod(nameMethod, param);
        Object[] values = new Object[0];
        return method.invoke(classJB, values);
    }

    private void setAttribute(Object classJB, Field field, Object value) throws Exception {
        Class param[] = {value.getClass()};
        String nameMethod = "set" + Util.getFirstCharUpper(field.getName());
        Method method = classJB.getClass().getMethod(nameMethod, param);
        Object values[] = {value};
        method.invoke(classJB, values);
    }

    /**
     * Lets a bean of this class stored in the session under its class name handle the request in
     * place of this one, but only while the controle marker is present. It returns true when that
     * bean ran, even if its getExecute threw, and false when the marker or bean is missing or
     * setup fails.
     */
    private boolean executeJavaBeanSession(String sessionClassJB) throws Exception {
        try {

            Object objControl = session.getAttribute(controle);

            if (objControl == null) {
                return false;
            }

            BeanBase bb = getClass().cast(session.getAttribute(sessionClassJB));

            if (bb == null) {
                return false;
            }

            bb.setOp(op);
            bb.setPage(page);
            // Removing the marker first is what stops the nested bb.getExecute() from taking this
            // branch again; that call's own finally block puts the marker back.
            session.removeAttribute(controle);

            setRequestJavaBean(bb);

            try {
                bb.getExecute();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when the session bean's getExecute fails, mirroring the close() call
                // at the end of getExecute.
                bb.close();
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Empty hook that getExecute calls in its finally block, and executeJavaBeanSession calls on
     * the session bean; subclasses may override it to release resources.
     */
    public void close() {

    }


    /**
     * Sets one field on a nested object. The field is looked up only among those declared directly
     * on defClass, not inherited ones, and the setter must take exactly the field's type. The
     * value is built by convert, so annotations apply. A missing field is only reported on stderr
     * and skipped, while conversion, validation and invoke failures are rethrown.
     */
    private void atribuiCampo(Object obj, Class defClass, String nomeCampo, Object value) throws Exception {
        if (!"java.lang.Object".equals(defClass.getName())) {
            try {
                Field field = defClass.getDeclaredField(nomeCampo);
                Class tipoCampo = field.getType();
                Class param[] = {tipoCampo};
                String nomeMetodo = getNomeMetodo(nomeCampo);
                Method metodo = obj.getClass().getMethod(nomeMetodo, param);
                Object[] values = {convert(field, value, tipoCampo)};
                metodo.invoke(obj, values);
            } catch (NoSuchFieldException e) {
                System.err.println("Campo inexistente na classe: ".concat(nomeCampo));
            } catch (Exception e) {
                throw e;
            }
        }
    }

    public static void main(String[] args) {
        try {
            class teste {
                private String nome;

                public String getNome() {
                    return nome;
                }

                public void setNome(String nome) {
                    this.nome = nome;
                }


            }
            teste t = new teste();
            BeanUtils.setProperty(t, "nome", "eu");
            System.out.println(t.getNome());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns every hashData entry to the bean, in TreeMap key order. Names containing a dot are
     * resolved by getObject and set through atribuiCampo; a name that cannot be resolved is
     * skipped. Every other name except op goes to setFieldJB. Failures do not stop the loop: each
     * message is run through protecaoXSS, prefixed with <br/>, and all of them are thrown together
     * at the end.
     */
    protected void setFields() throws Exception {
        Set chaves = getHashData().keySet();
        StringBuffer sbErro = new StringBuffer();
        String nome = null;
        for (Iterator<String> iter = chaves.iterator(); iter.hasNext(); ) {
            try {
                nome = iter.next();
                if (nome != null && nome.indexOf(".") >= 0 && !"op".equals(nome) && !"execute".equals(nome)) {
                    Object[] objs = getObject(nome);
                    if (objs != null) {
                        Object obj = objs[0];
                        String nomeCampo = (String) objs[1];
                        Object value = getHashData().get(nome);
                        atribuiCampo(obj, obj.getClass(), nomeCampo, value);
                    }
                } else if (!"op".equals(nome)) {
                    // A plain "execute" key is not excluded here, so it reaches setExecute like
                    // any other field.
                    setFieldJB(nome, getHashData().get(nome));
                }
            } catch (Exception e) {
                System.err.println("Falha ao atribuir o valor ao campo: ".concat(nome).concat(" no JavaBean!"));
                sbErro.append("<br/>").append(protecaoXSS(e.getMessage()));
            }
        }

        if (sbErro.toString().length() > 0)
            throw new Exception(sbErro.toString());
    }

    /**
     * Empty hook, run before process only when setFields reported no errors.
     */
    public void pageLoad() throws Exception {

    }

    // Invokes the public no-argument method named by op, unless BeanBase (or Object) has a method of that name
    private void process() throws Exception {

        if (op != null && op.trim().length() > 0) {
            Class[] param = new Class[0];
            // getMethod sees only public methods, inherited ones included. A missing name and a
            // name also on BeanBase both end as NoSuchMethodException, which getExecute reports as
            // a method that does not exist.
            Method metodo = getClass().getMethod(this.op, param);
            for (Method base : BeanBase.class.getMethods()) {
                if (base.getName().equals(this.op)) {
                    throw new NoSuchMethodException(this.op);
                }
            }
            Object[] values = new Object[0];
            metodo.invoke(this, values);

        }

    }

    private String salvarUpload(InputStream is) throws Exception {
        BufferedInputStream bis = new BufferedInputStream(is);
        byte buffer[] = new byte[1024];
        int lidos = -1;
        String path = String.valueOf(System.currentTimeMillis()).concat(getSession().getId()).concat(".dat");
        FileOutputStream fos = new FileOutputStream(path);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        while ((lidos = bis.read(buffer)) > -1) {
            byte[] bufferTemp = new byte[lidos];
            System.arraycopy(buffer, 0, bufferTemp, 0, lidos);
            bos.write(bufferTemp);
        }

        bos.flush();
        bos.close();

        return path;

    }

    /**
     * Parses a multipart request into hashData. A file part with a non-empty client file name is
     * stored twice: its bytes in hashData, and an EasyFileUpload with content type and file name
     * as a request attribute under the field name. Text parts are decoded as latin1. The op part
     * is set directly and never enters hashData, so the later op lookup in getExecute leaves it
     * unchanged.
     */
    private void readDataFormUpload(RequestContext rc) throws Exception {

        FileItemFactory factory = new DiskFileItemFactory();
        ServletFileUpload upload = new ServletFileUpload(factory);

        List items = upload.parseRequest(rc);

        Iterator iter = items.iterator();
        // Only when the request carries no parts at all is the session map "objetos" copied into
        // hashData, and then removed so it is used once.
        if (!iter.hasNext()) {
            Map mapReq = (Map) session.getAttribute("objetos");
            if (mapReq != null) {
                session.removeAttribute("objetos");
                Set key = mapReq.keySet();
                Iterator iterKey = key.iterator();
                while (iterKey.hasNext()) {
                    String nomeP = (String) iterKey.next();
                    getHashData().put(nomeP, mapReq.get(nomeP));
                }
            }
        }
        while (iter.hasNext()) {
            FileItem item = (FileItem) iter.next();
            String paramName = item.getFieldName();
            if (!item.isFormField()) {
                if (item.getName().length() > 0) {
                    EasyFileUpload efu = new EasyFileUpload();
                    efu.setContentType(item.getContentType());
                    efu.setPath(item.getName());
                    getRequest().setAttribute(item.getFieldName(), efu);
                    byte[] paramValue = item.get();
                    getHashData().put(paramName, paramValue);
                }
            } else {
                String paramValue = new String(item.get(), "latin1");
                System.out.println(paramName);

                if ("op".equals(paramName)) {
                    setOp(paramValue);
                } else {
                    // Repeated field names accumulate into a growing String[]: a field sent as
                    // "a", "b", "c" becomes {"a"}, then {"a", "b"}, then {"a", "b", "c"}.
                    if (getHashData().containsKey(paramName)) {
                        Object obj = getHashData().get(paramName);
                        String[] paramsNew = null;
                        if (obj instanceof String[]) {
                            String[] params = (String[]) obj;
                            paramsNew = new String[params.length + 1];
                            for (int i = 0; i < params.length; i++)
                                paramsNew[i] = params[i];

                            paramsNew[params.length] = paramValue;
                        } else {
                            paramsNew = new String[2];
                            paramsNew[0] = (String) obj;
                            paramsNew[1] = paramValue;
                        }
                        getHashData().put(paramName, paramsNew);
                    } else {
                        String[] param = {paramValue + ""};
                        getHashData().put(paramName, param);
                    }
                }
            }
        }
    }

    /**
     * Copies each request parameter's full value array into hashData, skipping names already
     * present, so values put there earlier take precedence.
     */
    private void readDataForm() throws Exception {

        Enumeration enume = request.getParameterNames();

        String paramName;
        String[] paramValue;
        while (enume.hasMoreElements()) {
            paramName = (String) enume.nextElement();
            paramValue = request.getParameterValues(paramName);
            if (!getHashData().containsKey(paramName)) {
                getHashData().put(paramName, paramValue);
            }
        }

    }

    /**
     * Removes every attribute from the session while keeping the session itself; any exception
     * during the loop is swallowed.
     */
    public void invalideSession() {

        try {
            Enumeration enume = session.getAttributeNames();
            String nameAttribute;
            while (enume.hasMoreElements()) {
                nameAttribute = (String) enume.nextElement();
                session.removeAttribute(nameAttribute);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Request entry point. It sends no-cache headers and sets latin1 on both request and response.
     * It then lets a session-held bean take over, or reads the form, assigns fields, and runs
     * pageLoad and the op method. Reflection failures are turned into exceptions with readable
     * messages. It always returns "".
     */
    public String getExecute() throws Exception {

        getResponse().setHeader("Cache-Control", "no-cache");

        getResponse().setHeader("Pragma", "no-cache");

        getResponse().setHeader("Cache-Control", "no-store");

        getResponse().setHeader("expires", "0");

        // Request encoding must be set before any parameter is read, which is why this comes ahead
        // of readDataForm and readDataFormUpload.
        getResponse().setCharacterEncoding("latin1");

        getRequest().setCharacterEncoding("latin1");

        String sessionClassJB = this.getClass().getName();

        try {

            if (executeJavaBeanSession(sessionClassJB)) {
                // The session bean did the work; this instance drops its servlet references.
                emptyObjectsJSP();
                return "";
            }

            RequestContext rc = new ServletRequestContext(this.request);

            boolean isMultiPart = FileUpload.isMultipartContent(rc);

            if (isMultiPart) {
                readDataFormUpload(rc);
            } else
                readDataForm();

            if (getHashData() != null) {
                // Form data stores each value as String[], so only the first op value is used;
                // multipart posts have already set op in readDataFormUpload.
                String[] ops = (String[]) getHashData().get("op");
                if (ops != null && ops.length > 0) {
                    this.op = ops[0];
                }
            }

            try {
                setFields();
            } catch (Exception e) {
                System.err.println("Falha ao setar campo do formulário na classe JavaBean!: " + e.getMessage());
                sbErrorPage.append(e.getMessage());
            }

            // Any assignment error skips both pageLoad and process and is shown instead as an
            // ERROR message.
            if (sbErrorPage.toString().trim().length() == 0) {
                pageLoad();
                process();
            } else {
                setMsg(ERROR, sbErrorPage.toString());
            }

            return "";
        } catch (NoSuchMethodException e) {
            throw new Exception("Método " + this.op + " não existe!");
        } catch (IllegalAccessException e) {
            throw new Exception("Método " + this.op + " é privado!");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            // Unwraps the exception thrown inside the invoked op method, so the caller sees its
            // own message.
            throw new Exception(e.getTargetException().getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Falha na execução do método " + this.op);
        } finally {
            try {
                if (!isPostBack()) {
                }
                // Setting the marker on every exit arms executeJavaBeanSession for the next
                // request in this session.
                session.setAttribute(controle, controle);
            } catch (Exception e) {
            }
            this.close();
        }
    }

    /**
     * Marks a field as invalid with a blank value under "<fieldName>.error".
     */
    public void addFieldError(String fieldName) {
        fieldsError.put(fieldName + ".error", " ");
    }

    /**
     * Drops the request-scoped objects so this instance holds none of them after the request.
     */
    private void emptyObjectsJSP() {
        this.request = null;
        this.response = null;
        this.session = null;
        this.page = null;
        this.out = null;
        this.application = null;
    }

    /**
     * Runs the validator class named by the field's Validation annotation on the converted value:
     * once per element for array types, once for scalars. Non-String[] values such as uploads are
     * not checked. Any failure, including a parse error during conversion, is reported with the
     * annotation's label.
     */
    private void validation(Field field, Object value, Class type) throws Exception {
        Validation validation = field.getAnnotation(Validation.class);

        if (validation != null) {

            IValidation validate = (IValidation) Class.forName(validation.classe()).newInstance();
            try {
                if (value instanceof String[]) {
                    String[] values = (String[]) value;
                    if (type.getSimpleName().indexOf("[]") > -1) {
                        Object convertValues[] = convertArray(values, type.getSimpleName());
                        for (int i = 0; i < Array.getLength(convertValues[0]); i++) {
                            validate.validate(String.valueOf(Array.get(convertValues[0], i)));
                        }
                    } else {
                        Object convertValues[] = convertPrimitive(values, type.getSimpleName());
                        validate.validate(convertValues[0].toString());
                    }
                }
            } catch (Exception e) {

                System.out.println(field.toString() + " " + field.toGenericString());
                String tmp = field.toGenericString();
                tmp = tmp.replace('.', '-');
                String names[] = tmp.split("-");
                // Builds "owner.field" from the last two dot-separated pieces of the field
                // signature. Example: "private java.lang.String x.Cliente.nome" gives
                // "cliente.nome", stored as request attribute "cliente.nome.error".
                String fieldName = Util.getFirstCharLower(names[names.length - 2]) + "." + names[names.length - 1];
                request.setAttribute(fieldName + ".error", validation.label());
                throw new Exception(validation.label());
            }
        }
    }

    /**
     * Turns a raw request value into the field's type. Validation runs first. A Conversion
     * annotation then hands the first string and its format to the named converter. Without one,
     * String[] goes through convertArray or convertPrimitive, and anything else is returned as
     * byte[].
     */
    private Object convert(Field field, Object value, Class type) throws Exception {

        validation(field, value, type);

        Conversion conversion = field.getAnnotation(Conversion.class);
        if (conversion != null) {

            IConvert convert = (IConvert) Class.forName(conversion.classe()).newInstance();

            String texto = ((String[]) value)[0];
            Object convertido = convert.getAsObject(texto, conversion.format());
            // The converters give null for text they cannot read: that fails with the annotation's message.
            if (convertido == null && texto != null && texto.trim().length() > 0) {
                throw new Exception(conversion.message());
            }
            return convertido;
        }

        if (value instanceof String[]) {
            String[] values = (String[]) value;
            if (type.getSimpleName().indexOf("[]") > -1) {
                Object convertValues[] = convertArray(values, type.getSimpleName());
                return convertValues[0];
            } else {
                Object convertValues[] = convertPrimitive(values, type.getSimpleName());
                return convertValues[0];
            }
        } else {

            return (byte[]) value;
        }
    }

    /**
     * Builds a setter name by upper-casing the first character: "nome" gives "setNome".
     */
    private String getNomeMetodo(String campo) {
        String metodo = "set" + (campo.charAt(0) + "").toUpperCase();
        metodo = metodo + campo.substring(1, campo.length());
        return metodo;
    }

    /**
     * Walks a dotted name to the object owning its last segment. Example: "cliente.endereco.rua"
     * finds field cliente on this class or a superclass, calls getCliente, then getEndereco on the
     * result, and returns {endereco object, "rua"}. Any failure, including an unknown first
     * segment, makes it return null.
     */
    private Object[] getObject(String param) throws Exception {

        String texto = param.replace('.', ',');
        String[] params = texto.split(",");
        Object obj = this;
        String variavel = params[0];
        try {
            Class defClass = obj.getClass();
            Field field = null;
            while (!"java.lang.Object".equals(defClass.getName())) {
                try {
                    field = defClass.getDeclaredField(variavel);
                    break;
                } catch (Exception e) {
                    defClass = defClass.getSuperclass();
                }
            }

            for (int i = 1; i < params.length - 1; i++) {
                obj = getObjectGet(obj, field);
                variavel = params[i];
                // Later segments are looked up only among fields declared on the runtime class of
                // the current object.
                field = obj.getClass().getDeclaredField(variavel);
            }

            obj = getObjectGet(obj, field);

            Object objs[] = {obj, params[params.length - 1]};
            return objs;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls the field's getter. If it returns null, an instance of the getter's return type is
     * created with its no-argument constructor and stored through the matching setter. Paths such
     * as cliente.nome therefore build missing intermediate objects.
     */
    private Object getObjectGet(Object obj, Field field) throws Exception {

        String nomeCampo = field.getName();
        String nomeMetodo = "get" + (nomeCampo.charAt(0) + "").toUpperCase();
        nomeMetodo = nomeMetodo + field.getName().substring(1, nomeCampo.length());

        Class[] param = new Class[0];
        Method metodo = obj.getClass().getMethod(nomeMetodo, param);
        Object[] values = new Object[0];
        Object objReturnMethod = metodo.invoke(obj, values);

        if (objReturnMethod == null) {
            Object newObject = metodo.getReturnType().newInstance();
            String nomeMetodoSet = "set" + Util.getFirstCharUpper(nomeCampo);
            Class[] paramSet = {metodo.getReturnType()};
            Method metodoSet = obj.getClass().getMethod(nomeMetodoSet, paramSet);
            Object[] valuesSet = {newObject};
            metodoSet.invoke(obj, valuesSet);
            objReturnMethod = newObject;
        }

        return objReturnMethod;
    }

    /**
     * Every other servlet reference is derived from the page context. With clearop set, setRequest
     * also resets op to "".
     */
    public void setPage(PageContext page) {
        this.page = page;
        setSession(page.getSession());
        setResponse((HttpServletResponse) page.getResponse());
        setRequest((HttpServletRequest) page.getRequest());
        setApplication(page.getServletContext());
        setOut(page.getOut());
    }

    public PageContext getPage() {
        return page;
    }

    public void setSession(HttpSession session) {
        this.session = session;
    }

    public HttpSession getSession() {
        return session;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
        if (clearop)
            setOp("");
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setApplication(ServletContext application) {
        this.application = application;
    }

    public ServletContext getApplication() {
        return application;
    }

    public void setOut(JspWriter out) {
        this.out = out;
    }

    public JspWriter getOut() {
        return out;
    }

    public void setOp(String op) {
        this.op = op;

    }

    public String getOp() {
        return op;
    }

    public void setExecute(String execute) {
        this.execute = execute;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg(String tipo, String msg) {
        setTipoMsg(tipo);
        this.msg = msg;
    }

    public boolean isExecuteAjax() {
        return executeAjax;
    }

    public void setExecuteAjax(boolean executeAjax) {
        this.executeAjax = executeAjax;
    }

    public Map getHashData() {
        return hashData;
    }

    public void setHashData(Map hashData) {
        this.hashData = hashData;
    }

    /**
     * Recomputed on each call from a session attribute named after this class's fully qualified
     * name, so a value given to setPostBack is overwritten.
     */
    public boolean isPostBack() {
        postBack = session.getAttribute(getClass().getName()) != null;
        return postBack;
    }

    public void setPostBack(boolean postBack) {
        this.postBack = postBack;
    }

    public boolean isClearop() {
        return clearop;
    }

    public void setClearop(boolean clearop) {
        this.clearop = clearop;
    }

    public TreeMap<String, Object> getFieldsError() {
        return fieldsError;
    }

    public void setFieldsError(TreeMap<String, Object> fieldsError) {
        this.fieldsError = fieldsError;
    }

    public String getTipoMsg() {
        return tipoMsg;
    }

    public void setTipoMsg(String tipoMsg) {
        this.tipoMsg = tipoMsg;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public String getUrlRedirect() {
        return urlRedirect;
    }

    public void setUrlRedirect(String urlRedirect) {
        this.urlRedirect = urlRedirect;
    }
}
