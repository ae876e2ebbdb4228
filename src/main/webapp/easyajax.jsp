<%@ page contentType="text/xml; charset=ISO-8859-1" pageEncoding="ISO-8859-1" trimDirectiveWhitespaces="true" %>
<jsp:useBean id="easyajax" class="br.com.bribevia.ajax.EasyAjax" scope="page"/>
<jsp:setProperty name="easyajax" property="*"/>
<% easyajax.setPage(pageContext); %>
<?xml version="1.0" encoding="ISO-8859-1" ?>
<easyajax>
<jsp:getProperty name="easyajax" property="execute"/>
</easyajax>
