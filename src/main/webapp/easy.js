// Chamado pelos botoes de easy:button: grava o metodo em op, troca a action se urlpage vier e envia o form.
function setOpPortal(form, method, urlpage) {
	if (typeof form == 'string') form = document.forms[form];
	form.op.value = method;
	if (urlpage != null && urlpage != '') form.action = urlpage;
	form.submit();
}
