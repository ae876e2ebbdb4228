package br.com.bribevia.jb;

/**
 * Bean para download de dados
 *
 */
public class EasyDownloadJB extends BeanBase {

	public static final String CONTENT_TYPE = "contentType";
	public static final String DATA = "data";
	public static final String FILE_NAME = "filename";
	
	public static void main(String[] args) {
		String filename = "ok tudo bem.zip";
		// Since \W* also matches empty strings, all non-word chars go: "ok tudo bem.zip" becomes
		// "oktudobemzip".
		filename = filename.replaceAll( "\\W*", "" );
		System.out.println( filename );
	}
	
	public EasyDownloadJB() {
	}

	/**
	 * Metodo que inicia a pagina em um estado inicial
	 * 
	 * @throws Exception
	 */
	@Override
	public void pageLoad() throws Exception {
		try {
			String contentType = (String) getRequest().getAttribute(CONTENT_TYPE);
			String fileName = (String) getRequest().getAttribute(FILE_NAME);
			byte[] data = (byte[]) getRequest().getAttribute(DATA);
			
			// Removed so later processing of the same request does not see or resend the data.
			getRequest().removeAttribute(CONTENT_TYPE);
			getRequest().removeAttribute(FILE_NAME);
			getRequest().removeAttribute(DATA);
			
			// A buffer this large keeps most files uncommitted until close, which lets headers
			// still be changed while writing.
			getResponse().setBufferSize( 9999999 );
			getResponse().setContentType(contentType);
			// Sent as an attachment with the name quoted, so a name with spaces comes whole.
			getResponse().setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
			getResponse().getOutputStream().write(data);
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
