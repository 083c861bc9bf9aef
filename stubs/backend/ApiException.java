// Part of the backend stand-in (see BackendServer): a business error the app reads from the
// HTTP status (400, 404, 409, 422), as IRequest's HTTP_* constants name them.
package backend;

final class ApiException extends Exception {

	static final int BAD_REQUEST = 400;
	static final int NOT_FOUND = 404;
	static final int CONFLICT = 409;
	static final int UNPROCESSABLE = 422;

	final int status;

	ApiException(int status, String message) {
		super(message);
		this.status = status;
	}
}
