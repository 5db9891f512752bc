package gaf.mobile.data;

/**
 * The server's answer envelope: status 0 means success and result holds the data; any other
 * status carries its reason in message.
 */
public class JsonResult<T> {
	/**
	 * A primitive: if the parser leaves it unset, it stays 0, which reads as success.
	 */
	private int status;
	private String message;
	private T result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
