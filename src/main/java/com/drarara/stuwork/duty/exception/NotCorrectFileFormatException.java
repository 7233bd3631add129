/*
 * Unchecked exception raised for an unaccepted file format, with an optional error message.
 */
package com.drarara.stuwork.duty.exception;

/**
 * @ClassName NotCorrectFileFormatException
 **/
public class NotCorrectFileFormatException extends RuntimeException{

	public NotCorrectFileFormatException() {
	}

	public NotCorrectFileFormatException(String errorMsg) {
		super(errorMsg);
	}
}
