package com.dortazo.app.util;

public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException() {
		super();
	}

	public ValidationException(final String message) {
		super(message);
	}

}
