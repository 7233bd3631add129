// Stand-in for MyBatis-Plus' ApiException (dropped before the pinned 3.4.3.1): a runtime failure carrying the message the caller gives.
package com.baomidou.mybatisplus.extension.exceptions;

public class ApiException extends RuntimeException {

	public ApiException(String message) {
		super(message);
	}
}
