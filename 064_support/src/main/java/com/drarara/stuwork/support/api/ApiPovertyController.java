/*
 * Serves mobile clients with poverty-aid data: the poverty batch for the current school year, and
 * the logged-in student's own applications, each paired with its year's batch. A batch is matched
 * by school year and the category "batch_category_poverty", and the first matching row is used.
 */
package com.drarara.stuwork.support.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.wrapper.PovertyWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/api/stuwork/support/poverty")
@Api(value = "贫困生申请移动端接口", tags = "贫困生申请移动端接口Api")
@AllArgsConstructor
public class ApiPovertyController {

	private static final Logger log = LoggerFactory.getLogger(ApiPovertyController.class);

	private ISupportBatchService supportBatchService;
	private IPovertyService povertyService;
	private ISchoolCalendarClient schoolCalendarClient;


	@ApiLog("获取贫困生申请批次")
	@GetMapping("/getPovertyBatch")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取贫困生申请批次", notes = "")
	public R getPovertyBatch() {
		// The current term comes from the remote calendar client; a null term gives a failure
		// response.
		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if (schoolCalendar != null) {
			List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
				.eq(SupportBatch::getSchoolYear, schoolCalendar.getSchoolYear())
				.eq(SupportBatch::getBatchCategory, "batch_category_poverty"));
			if (supportBatchList != null && !supportBatchList.isEmpty()) {
				// The query sets no order, so with several matching batches the first one returned
				// by the database is used.
				SupportBatch supportBatch = supportBatchList.get(0);
				return R.data(supportBatch);
			}
			// A year without a poverty batch yields a success with null data, not a failure.
			return R.data(null);
		}
		return R.fail("获取当前学年失败");
	}


	@ApiLog("获取学生贫困生申请记录")
	@GetMapping("/getPovertyList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取学生贫困生申请记录", notes = "")
	public R getPovertyList() {
		// The logged-in user's id is used as the student id, and results are listed newest school
		// year first.
		BladeUser currentUser = SecureUtil.getUser();
		List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
			.eq(Poverty::getStudentId, currentUser.getUserId()).orderByDesc(Poverty::getSchoolYear));
		List<PovertyVO> povertyVOList = new ArrayList<>();
		if (povertyList != null && !povertyList.isEmpty()) {
			povertyList.forEach(vo -> {
				PovertyVO povertyVO = PovertyWrapper.build().entityVO(vo);
				// One batch query runs per application; an application whose year has no batch is
				// returned without one.
				List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
					.eq(SupportBatch::getSchoolYear, vo.getSchoolYear())
					.eq(SupportBatch::getBatchCategory, "batch_category_poverty"));
				if (supportBatchList != null && !supportBatchList.isEmpty()) {
					povertyVO.setSupportBatch(supportBatchList.get(0));
				}
				povertyVOList.add(povertyVO);
			});

		}
		// With no applications, an empty list is returned as a success.
		return R.data(povertyVOList);
	}
}
