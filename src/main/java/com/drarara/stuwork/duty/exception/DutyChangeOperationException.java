/*
 * Unchecked exception for duty shift-change operations, with an optional error message.
 */
package com.drarara.stuwork.duty.exception;

public class DutyChangeOperationException extends RuntimeException{

	public DutyChangeOperationException() {
	}

	public DutyChangeOperationException(String errorMsg) {
		super(errorMsg);
	}
}
