<%@ page contentType="text/html; charset=ISO-8859-1" pageEncoding="ISO-8859-1" %>
<%@ taglib prefix="easy" uri="easytags" %>
<jsp:useBean id="alunosUpdateDeleteJB" class="br.com.symerex.jb.AlunosUpdateDeleteJB" scope="page"/>
<% alunosUpdateDeleteJB.setPage(pageContext); %>
<jsp:getProperty name="alunosUpdateDeleteJB" property="execute"/>
<html>
<head><title>Alterar / Excluir Aluno</title><script type="text/javascript" src="easy.js"></script></head>
<body>
<h2>Alterar / Excluir Aluno</h2>
<p>${alunosUpdateDeleteJB.msg}</p>
<form name="frm" method="post" action="alunosUpdateDelete.jsp">
<input type="hidden" name="op" value=""/>
<input type="hidden" name="alunosT.mat_alu" value="${alunosUpdateDeleteJB.alunosT.mat_alu}"/>
Matr&iacute;cula: ${alunosUpdateDeleteJB.alunosT.mat_alu}<br/>
Curso: <easy:input name="alunosT.cod_curso" value="${alunosUpdateDeleteJB.alunosT.cod_curso}" format="0" size="10"/><br/>
Nascimento (dd/mm/aaaa): <easy:input name="alunosT.dat_nasc" value="${alunosUpdateDeleteJB.alunosT.dat_nasc}" format="dd/MM/yyyy" size="10"/><br/>
Cr&eacute;ditos: <easy:input name="alunosT.tot_cred" value="${alunosUpdateDeleteJB.alunosT.tot_cred}" format="0" size="10"/><br/>
MGP: <easy:input name="alunosT.mgp" value="${alunosUpdateDeleteJB.alunosT.mgp}" format="0.##" size="10"/><br/>
Nome: <easy:input name="alunosT.nom_alu" value="${alunosUpdateDeleteJB.alunosT.nom_alu}" format="" maxlength="60"/><br/>
<easy:button value="Alterar" format="" event="" method="update"/>
<easy:button value="Excluir" format="" event="onclick=\"if (!confirm('Excluir?')) return\"" method="delete"/>
<easy:button value="Cancelar" format="" event="" method="cancel"/>
</form>
</body>
</html>
