/*
 * Serves one GET endpoint that looks up a student card record by student number through the
 * reissue service. It returns the record as a one-element list rather than inside the R envelope
 * the other controllers use.
 */
package com.drarara.stuwork.daily.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.service.IStucardReissueService;
import com.drarara.stuwork.daily.vo.StucardInfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.List;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生套打 控制器
 *
 */
@RestController
@RequestMapping("/print")
@PreAuth("permissionAll()")
@Api(value = "学生套打", tags = "学生套打接口")
public class StuPrintController extends BladeController {

	private IStucardReissueService stucardReissueService;

	/**
	* 获取学生证信息
	*/
	@GetMapping("/getStuCardInfoByNo")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生证信息", notes = "传入studentNo")
	public List<StucardInfoVO> getStuCardInfoByNo(String studentNo) {
		// The list always has exactly one element. Collections.singletonList accepts null, so a
		// student with no record comes back as a list holding null, not as an empty list.
		return Collections.singletonList(stucardReissueService.getStuCardInfoByNo(studentNo));
	}

	/**
	 * Spring supplies the service bean through this constructor.
	 */
	public StuPrintController(final IStucardReissueService stucardReissueService) {
		this.stucardReissueService = stucardReissueService;
	}

}
