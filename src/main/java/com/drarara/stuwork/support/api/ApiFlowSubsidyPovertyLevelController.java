/*
 * Exposes one GET endpoint that reads subsidy-level to poverty-level links. Query parameters are
 * bound into a SubsidyPovertyLevelVO and passed to the service's getList, and the result is
 * returned in the R envelope. Unlike the special-groups controller, it does not extend
 * BladeController.
 */
package com.drarara.stuwork.support.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.ISubsidyPovertyLevelService;
import com.drarara.stuwork.support.vo.SubsidyPovertyLevelVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 助学金等级关联困难生等级流程接口
 *
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/support/flow/subsidypovertylevel")
@Api(value = "助学金等级关联困难生等级流程接口", tags = "助学金等级关联困难生等级流程接口")
public class ApiFlowSubsidyPovertyLevelController{

    /**
     * Not final, but Lombok's all-args constructor still takes it as a parameter, and Spring fills
     * it through that sole constructor.
     */
    private ISubsidyPovertyLevelService subsidyPovertyLevelService;


	/**
	 * 获取助学金等级关联困难生等级信息
	 */
	@ApiLog("获取助学金等级关联困难生等级信息")
	@GetMapping("/getSubsidyPovertyLevel")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取助学金等级关联困难生等级信息", notes = "")
	public R getStudentPovertyDetail(SubsidyPovertyLevelVO subsidyPovertyLevelVO) {
		// Clients reach this method through the mapped path getSubsidyPovertyLevel, since the Java
		// method name plays no part in routing. The raw R carries whatever getList returns.
		R ret = R.data(subsidyPovertyLevelService.getList(subsidyPovertyLevelVO));
		return ret;
	}
}
