/*
 * Exposes HTTP endpoints for medical insurance payment batches: lookup by id, paged and full
 * listing, create-or-update and delete, with each one handing storage to the injected service.
 * Stored records keep separate start and end dates, but clients see and send a single applyDate
 * string joined as start~end. The detail endpoint builds that string and submit splits it back.
 * The full list is sorted by school year, newest first, and each row gets a display name from a
 * per-tenant school-year cache. Every endpoint sits behind the class-level permission check.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.entity.MedicalInsurancePay;
import com.drarara.stuwork.daily.service.IMedicalInsurancePayService;
import com.drarara.stuwork.daily.vo.MedicalInsurancePayVO;
import com.drarara.stuwork.daily.wrapper.MedicalInsurancePayWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工医疗保险缴费金额管理 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/medicalinsurancepay")
@PreAuth("permissionAll()")
@Api(value = "学工医疗保险缴费金额管理", tags = "学工医疗保险缴费金额管理接口")
public class MedicalInsurancePayController extends BladeController{
	/**
	 * Injected through the Lombok-generated constructor; every read and write in this controller
	 * goes through it.
	 */
	private  final IMedicalInsurancePayService medicalInsurancePayService;


	/**
	 * 根据ID查询学工医疗保险缴费金额管理详情
	 */
	@ApiLog(value = "详情 学工医疗保险缴费金额管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入id")
	public R<MedicalInsurancePayVO> detail(Long id) {
		// An unknown id gives null here, which falls through to an empty data response rather than
		// a failure.
		MedicalInsurancePay detail = medicalInsurancePayService.getById(id);
		MedicalInsurancePayVO vo = null;
		if (detail != null) {
			vo = MedicalInsurancePayWrapper.build().entityVO(detail);
			// applyDate is built only when a start date exists; for example, start 2023-09-01 and
			// end 2024-08-31 give "2023-09-01~2024-08-31", the same format that submit parses.
			if (Func.isNotEmpty(detail.getStartDate())) {
				vo.setApplyDate(DateUtil.format(detail.getStartDate(), "yyyy-MM-dd") + "~" + DateUtil.format(detail.getEndDate(), "yyyy-MM-dd"));
			}
			return R.data(vo);
		}
		return R.data(null);
	}

	/**
	 * 自定义分页查询学工医疗保险缴费金额管理列表
	 */
	@ApiLog(value = "自定义分页 学工医疗保险批次管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "自定义分页", notes = "传入medicalInsurancePayVO")
	public R<IPage<MedicalInsurancePayVO>> selectMedicalInsurancePayPage(MedicalInsurancePayVO medicalInsurancePayVO, Query query) {
		// Condition.getPage turns the paging fields of the query into a page object, and filtering
		// on the VO fields is left to the service.
		return R.data(medicalInsurancePayService.selectMedicalInsurancePayPage(Condition.getPage(query), medicalInsurancePayVO));

	}

	/**
	 * 查询学工医疗保险缴费金额管理列表
	 */
	@ApiLog(value = "不分页 学工医疗保险缴费金额管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 3)
	@ApiOperation("不分页")
	public R list() {
		LambdaQueryWrapper<MedicalInsurancePay> queryWrapper = new LambdaQueryWrapper<>();
		queryWrapper.orderByDesc(MedicalInsurancePay::getSchoolYear);
		List<MedicalInsurancePay> list = medicalInsurancePayService.list(queryWrapper);
		// Maps each school-year code to its display name for the current tenant; a code missing
		// from the map leaves schoolYearName null.
		Map<String, String> map = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		// With rows present, each entity is copied into a VO and given its year name; otherwise
		// the empty or null list is returned unchanged.
		if (list != null && !list.isEmpty()) {
			List<MedicalInsurancePayVO> list1 = list.stream().map(m -> {
				MedicalInsurancePayVO payVO = BeanUtil.copy(m, MedicalInsurancePayVO.class);
				payVO.setSchoolYearName(map.get(m.getSchoolYear()));
				return payVO;
			}).collect(Collectors.toList());
			return R.data(list1);
		}

		return R.data(list);
	}

	/**
	 * 新增或修改学工医疗保险缴费金额管理
	 */
	@ApiLog(value = "新增或修改 学工医疗保险缴费金额管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增或修改", notes = "传入medicalInsurancePay")
	public R submit(@Valid @RequestBody MedicalInsurancePayVO medicalInsurancePayVO) {
		// All four fields must be non-empty before applyDate is split, so a blank range is
		// rejected with this message.
		if (StrUtil.hasEmpty(medicalInsurancePayVO.getBatchName(), medicalInsurancePayVO.getSchoolYear(), medicalInsurancePayVO.getPayment(), medicalInsurancePayVO.getApplyDate())) {
			return R.fail("批次名称,自然年度,缴费金额,申请起止日期不可为空");
		}
		String applyDate = medicalInsurancePayVO.getApplyDate();
		// applyDate is taken as start~end; for example, "2024-01-01~2024-12-31" sets start
		// 2024-01-01 and end 2024-12-31 on the VO before the service stores the batch.
		medicalInsurancePayVO.setStartDate(DateUtil.parse(applyDate.split("~")[0], "yyyy-MM-dd"));
		medicalInsurancePayVO.setEndDate(DateUtil.parse(applyDate.split("~")[1], "yyyy-MM-dd"));
		return medicalInsurancePayService.submitBatch(medicalInsurancePayVO);
	}


	/**
	 * 删除学工医疗保险缴费金额管理
	 */
	@ApiLog(value = "删除 学工医疗保险缴费金额管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string such as "1,2", converted to longs; the service decides
		// the outcome and builds the response.
		return medicalInsurancePayService.deleteByIds(Func.toLongList(ids));
	}
}
