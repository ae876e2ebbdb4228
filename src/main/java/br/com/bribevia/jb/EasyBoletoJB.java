package br.com.bribevia.jb;

import org.jboleto.JBoleto;
import org.jboleto.JBoletoBean;

public class EasyBoletoJB extends BeanBase {
	public static final String TIPO_BANCO_BOLETO = "tipo_boleto";
	public static final String BOLETO_BEAN = "boleto_bean";
	
	public EasyBoletoJB() {
	}

	/**
	 * Metodo que inicia a pagina em um estado inicial
	 * 
	 * @throws Exception
	 */
	@Override
	public void pageLoad() throws Exception {
		try {
			// Both attributes must be set on the request beforehand; a missing type fails on
			// unboxing, and the exception reaches the caller.
			JBoletoBean jBoletoBean = (JBoletoBean) getRequest().getAttribute(BOLETO_BEAN);
			int tipoBanco = (Integer) getRequest().getAttribute(TIPO_BANCO_BOLETO);
			JBoleto jBoleto = new JBoleto();
			jBoleto.addBoleto(jBoletoBean, tipoBanco);
			getResponse().setContentType("application/pdf");
			// Sending it as an attachment makes the browser save Boleto.pdf instead of showing it
			// inline.
			getResponse().setHeader("Content-Disposition", "attachment; filename=\"Boleto.pdf\"");
			// The PDF is built fully in memory before the first byte is written.
			getResponse().getOutputStream().write(jBoleto.writeToByteArray().toByteArray());
			getResponse().getOutputStream().close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public String getExecute() throws Exception {
		pageLoad();
		return "";
	}

}
