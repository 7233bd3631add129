/*
 * Serves the special-groups list over HTTP. A GET on /list binds the query parameters into a
 * SpecialGroupsVO and hands it to the special groups service as the filter, then returns the rows
 * in the R response envelope.
 */
package com.drarara.stuwork.support.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.ISpecialGroupsService;
import com.drarara.stuwork.support.vo.SpecialGroupsVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 特殊群体管理流程接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/specialgroups")
@Api(value = "特殊群体管理列表", tags = "特殊群体管理列表")
public class ApiFlowSpecialGroupsController extends BladeController {

	/**
	 * Set once through the Lombok-generated constructor, where Spring injects the service; being
	 * final, it cannot be replaced afterwards.
	 */
	private final ISpecialGroupsService specialGroupsService;


	/**
	 * 获取 特殊群体管理 列表
	 */
	@ApiLog("特殊群体管理列表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "特殊群体管理列表", notes = "传入specialGroups")
	public R<List<SpecialGroupsVO>> list(SpecialGroupsVO specialGroups) {
		List<SpecialGroupsVO> lists = specialGroupsService.selectSpecialGroupsList(specialGroups);
		// The service's list is passed through unchanged as the envelope's data, with no further
		// filtering or paging here.
		return R.data(lists);
	}
}
