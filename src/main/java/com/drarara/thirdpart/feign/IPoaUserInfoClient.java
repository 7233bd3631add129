/*
 * Feign client that asks the drarara-thirdpart service for a cloud-platform user by account name
 * and returns the raw JSON response.
 */
package com.drarara.thirdpart.feign;

import cn.hutool.json.JSONObject;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 云平台用户信息 Feign接口
 */
@FeignClient(value = "drarara-thirdpart")
public interface IPoaUserInfoClient {

	/**
	 * Relative path on that service; the account is sent as the query parameter account.
	 */
	String GET_USER_INFO_BY_ACCOUNT = "/client/poa/user-info-by-account";

	/**
	 * 根据账号获取云平台用户信息，data.accountId 为云平台用户ID
	 */
	@GetMapping(GET_USER_INFO_BY_ACCOUNT)
	JSONObject getUserInfoByAccount(@RequestParam("account") String account);
}
