/*
 * Declares an empty public interface with no constants or methods.
 */
package com.drarara.stuwork.training.constant;

public interface CommonConstant {

}
