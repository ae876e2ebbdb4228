package br.com.bribevia.jb;

/**
 * A file sent by a multipart form: its content type and the name it had on the client. BeanBase
 * puts it in the request under the form field's name.
 */
public class EasyFileUpload {

	private String contentType;
	/**
	 * Holds the filename from the part's header, such as a.txt; the file's bytes go to the bean.
	 */
	private String path;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
