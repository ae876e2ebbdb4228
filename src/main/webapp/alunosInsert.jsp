<%@ page contentType="text/html; charset=ISO-8859-1" pageEncoding="ISO-8859-1" %>
<%@ taglib prefix="easy" uri="easytags" %>
<jsp:useBean id="alunosInsertJB" class="br.com.symerex.jb.AlunosInsertJB" scope="page"/>
<% alunosInsertJB.setPage(pageContext); %>
<jsp:getProperty name="alunosInsertJB" property="execute"/>
<html>
<head><title>Cadastro de Alunos</title><script type="text/javascript" src="easy.js"></script></head>
<body>
<h2>Cadastro de Alunos</h2>
<p>${alunosInsertJB.msg}</p>
<form name="frm" method="post" action="alunosInsert.jsp">
<input type="hidden" name="op" value=""/>
Matr&iacute;cula: <easy:input name="alunosT.mat_alu" value="${alunosInsertJB.alunosT.mat_alu}" format="0" size="10"/><br/>
Curso: <easy:input name="alunosT.cod_curso" value="${alunosInsertJB.alunosT.cod_curso}" format="0" size="10"/><br/>
Nascimento (dd/mm/aaaa): <easy:input name="alunosT.dat_nasc" value="${alunosInsertJB.alunosT.dat_nasc}" format="dd/MM/yyyy" size="10"/><br/>
Cr&eacute;ditos: <easy:input name="alunosT.tot_cred" value="${alunosInsertJB.alunosT.tot_cred}" format="0" size="10"/><br/>
MGP: <easy:input name="alunosT.mgp" value="${alunosInsertJB.alunosT.mgp}" format="0.##" size="10"/><br/>
Nome: <easy:input name="alunosT.nom_alu" value="${alunosInsertJB.alunosT.nom_alu}" format="" maxlength="60"/><br/>
<easy:button value="Inserir" format="" event="" method="insert"/>
<easy:button value="Limpar" format="" event="" method="clear"/>
<easy:button value="Cancelar" format="" event="" method="cancel"/>
</form>
</body>
</html>
