/*
 * Unchecked exception for duty scheduling operations, with an optional error message.
 */
package com.drarara.stuwork.duty.exception;

public class DutySchedulingOperationException extends RuntimeException{

	public DutySchedulingOperationException() {
	}

	public DutySchedulingOperationException(String errorMsg) {
		super(errorMsg);
	}
}
