/*
 * Serves one GET endpoint that fetches a student's ID-card information. It checks that the student
 * number, user id and check code are all present, passes them to the reissue service, and wraps
 * the single result in a list.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.service.IStucardReissueService;
import com.drarara.stuwork.daily.vo.StucardInfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 学生自助打印相关接口
 */
@RestController
@RequestMapping("/print")
@Api(value = "学生套打", tags = "学生套打接口")
@AllArgsConstructor
public class StuPrintController extends BladeController {

	/**
	 * Lombok's all-args constructor injects this field.
	 */
	private IStucardReissueService stucardReissueService;

	/**
	 * 根据学号获取学生证信息
	 */
	@GetMapping("/getStuCardInfoByNo")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学生证信息", notes = "传入studentNo")
	public List<StucardInfoVO> getStuCardInfoByNo(String studentNo,Long userId,String code){
		// Hutool's Assert throws IllegalArgumentException when a value is null or empty, which
		// stops the request before the service is called.
		Assert.notEmpty(studentNo, "stuNo不能为空");
		Assert.notNull(userId,"用户id不能为空");
		Assert.notEmpty(code,"校验码不能为空");
		// singletonList returns an immutable one-element list, and that list still holds a null if
		// the service returns null.
		return Collections.singletonList(stucardReissueService.getStuCardInfoByNo(studentNo,userId,code));
	}
}
