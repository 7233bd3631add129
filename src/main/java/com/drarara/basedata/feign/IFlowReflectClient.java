/*
 * Declares Feign calls to the drarara-basedata service for the stored mapping between flow nodes
 * and form fields. Each one is keyed by an application yyid, optionally narrowed to a node, and
 * returns FlowReflectVO rows.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.vo.FlowReflectVO;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * 流程字段映射 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IFlowReflectClient {

	String API_PREFIX = "/client/basedata/flow-reflect";
	String GET_MODEL = API_PREFIX + "/get-model";
	String SELECT_KEY_BY_YYID_AND_NODE_ID = API_PREFIX + "/select-key-by-yyid-and-node-id";
	String GET_ALL_NODE_BY_YYID = API_PREFIX + "/get-all-node-by-yyid";

	/**
	 * 按所传的非空字段查询映射
	 */
	@PostMapping(GET_MODEL)
	R<List<FlowReflectVO>> getModel(@RequestBody FlowReflectVO flowReflect);

	/**
	 * Narrows the mappings to one node of one application.
	 */
	@GetMapping(SELECT_KEY_BY_YYID_AND_NODE_ID)
	R<List<FlowReflectVO>> selectKeyByYyidAndNodeId(@RequestParam("yyid") String yyid, @RequestParam("nodeId") String nodeId);

	/**
	 * Returns the mappings for every node of the application.
	 */
	@GetMapping(GET_ALL_NODE_BY_YYID)
	R<List<FlowReflectVO>> getAllNodeByYYid(@RequestParam("yyid") String yyid);

}
