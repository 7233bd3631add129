/*
 * Unchecked exception for duty clock-in operations, with an optional error message.
 */
package com.drarara.stuwork.duty.exception;

public class DutyClockOperationException extends RuntimeException{

	public DutyClockOperationException() {
	}

	public DutyClockOperationException(String errorMsg) {
		super(errorMsg);
	}
}
