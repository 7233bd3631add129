/*
 * Unchecked exception for duty re-clock operations, with an optional error message.
 */
package com.drarara.stuwork.duty.exception;

public class DutyReclockOperationException extends RuntimeException{

	public DutyReclockOperationException() {
	}

	public DutyReclockOperationException(String errorMsg) {
		super(errorMsg);
	}
}
