/*
 * Constants for the approval-flow integration: a Base64 key string, two relative API paths ending
 * in "=" so that a caller appends the query value, and approval status codes with a display name.
 */
package com.drarara.stuwork.daily.constant;

public interface FlowConstant {

    String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";

    /**
     * 获取token接口前缀
     */
    String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";

    /**
     * 流程-根据流程实例ID获取办理人
     */
    String GET_ASSIGNEE_BY_ProcessInstanceId_URL="v1/runTimeTask/getAssigneeByProcessInstanceId?processInstanceId=";
	/**
	 * 流程终止
	 */
	String FLOW_APPROVAL_STATUS_4="4";
	String FLOW_APPROVAL_STATUS_2="2";
	/**
	 * Display text paired with FLOW_APPROVAL_STATUS_4.
	 */
	String FLOW_APPROVAL_STATUS_4_NAME="流程终止";
}
