/*
 * Holds the service's application name as a shared interface constant.
 */
package com.drarara.stuwork.duty.constant;

/**
 * 服务api通用名称常量
 */
public interface ApiNameConstant {

	String APPLICATION_STUWORK_DUTY_NAME = "drarara-stuwork-duty";

}
