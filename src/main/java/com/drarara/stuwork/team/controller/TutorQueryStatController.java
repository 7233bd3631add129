/*
 * Serves a paged counselor list under tutorQueryStat by passing the bound filter and paging
 * parameters to ICounselorService.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.service.ICounselorService;
import com.drarara.stuwork.team.vo.CounselorVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员查询统计管理
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("tutorQueryStat")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员查询统计管理", tags = "辅导员查询统计")
public class TutorQueryStatController {

	/**
	 * Unlike the other controllers, this one does not extend BladeController. The final field is
	 * set by the Lombok constructor.
	 */
	private final ICounselorService counselorService;

	/**
	 * 分页 辅导员基本信息
	 */
	@GetMapping("tutorPage")
	@ApiOperation(value = "辅导员基本信息列表", notes = "传入 筛选条件")
	public R<IPage<CounselorVO>> tutorPage(CounselorVO counselorVO, Query query, String type) {
		// type works only as a gate. When it is null, empty or whitespace, the reply carries null
		// data instead of a page. When it is present, its value is not passed to the service.
		if (StrUtil.isBlank(type)){
			return R.data(null);
		}
		IPage<CounselorVO> pages = counselorService.queryCounselorVOPage(Condition.getPage(query), counselorVO);
		return R.data(pages);
	}

}
