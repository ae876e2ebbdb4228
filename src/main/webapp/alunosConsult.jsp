<%@ page contentType="text/html; charset=ISO-8859-1" pageEncoding="ISO-8859-1" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="easy" uri="easytags" %>
<jsp:useBean id="alunosConsultJB" class="br.com.symerex.jb.AlunosConsultJB" scope="page"/>
<% alunosConsultJB.setPage(pageContext); %>
<jsp:getProperty name="alunosConsultJB" property="execute"/>
<html>
<head><title>Alunos</title><script type="text/javascript" src="easy.js"></script></head>
<body>
<h2>Alunos</h2>
<p>${alunosConsultJB.msg}</p>
<form name="frm" method="post" action="alunosConsult.jsp">
<input type="hidden" name="op" value=""/>
<easy:button value="Inserir" format="" event="" method="insert"/>
</form>
<fmt:setLocale value="pt_BR"/>
<table border="1">
<tr><th>Matr&iacute;cula</th><th>Curso</th><th>Nascimento</th><th>Cr&eacute;ditos</th><th>MGP</th><th>Nome</th><th></th></tr>
<c:forEach var="a" items="${alunosConsultJB.list}">
<tr>
<td><a href="alunosUpdateDelete.jsp?op=findbyid&amp;alunosT.mat_alu=${a.mat_alu}">${a.mat_alu}</a></td>
<td>${a.cod_curso}</td>
<td><fmt:formatDate value="${a.dat_nasc}" pattern="dd/MM/yyyy"/></td>
<td>${a.tot_cred}</td>
<td>${a.mgp}</td>
<td>${a.nom_alu}</td>
<td><form name="del${a.mat_alu}" method="post" action="alunosConsult.jsp">
<input type="hidden" name="op" value=""/>
<input type="hidden" name="alunosT.mat_alu" value="${a.mat_alu}"/>
<easy:button value="Excluir" format="" formname="del${a.mat_alu}" event="onclick=\"if (!confirm('Excluir?')) return\"" method="delete"/>
</form></td>
</tr>
</c:forEach>
</table>
</body>
</html>
