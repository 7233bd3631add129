/*
 * Exposes REST endpoints under /insurancetype for insurance types, and routes every operation
 * through the single IInsuranceTypeService field. The detail and list endpoints build query
 * wrappers from the bound request fields and convert the results with InsuranceTypeWrapper, while
 * the custom page endpoint gets VOs straight from the service. Writes map the service's boolean
 * result onto a status response, and removal deletes ids one at a time and reports the counts.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsuranceTypeVO;
import com.drarara.stuwork.daily.wrapper.InsuranceTypeWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 险种管理 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/insurancetype")
@Api(value = "险种管理", tags = "险种管理接口")
public class InsuranceTypeController extends BladeController {

	private final IInsuranceTypeService insuranceTypeService;

	/**
	 * 详情
	 */
	@ApiLog("详情 险种管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入insuranceType")
	public R<InsuranceTypeVO> detail(InsuranceType insuranceType) {
		// MyBatis-Plus getOne(wrapper) throws when more than one row matches, so the request
		// parameters must narrow the query to a single row, for example by id.
		InsuranceType detail = insuranceTypeService.getOne(Condition.getQueryWrapper(insuranceType));
		return R.data(InsuranceTypeWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 险种管理
	 */
	@ApiLog("分页 险种管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入insuranceType")
	public R<IPage<InsuranceTypeVO>> list(InsuranceType insuranceType, Query query) {
		// The generic page call, with paging from the Query and filtering from the bound entity's
		// fields, followed by wrapper conversion to VOs.
		IPage<InsuranceType> pages = insuranceTypeService.page(Condition.getPage(query), Condition.getQueryWrapper(insuranceType));
		return R.data(InsuranceTypeWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 险种管理
	 */
	@ApiLog("自定义分页 险种管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入insuranceType")
	public R<IPage<InsuranceTypeVO>> page(InsuranceTypeVO insuranceType, Query query) {
		// The service builds the VO page itself, so no wrapper step follows.
		IPage<InsuranceTypeVO> pages = insuranceTypeService.selectInsuranceTypePage(Condition.getPage(query), insuranceType);
		return R.data(pages);
	}

	/**
	 * 新增 险种管理
	 */
	@ApiLog("新增 险种管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入insuranceType")
	public R save(@Valid @RequestBody InsuranceType insuranceType) {
		// Inserts the validated body, and R.status reports whether the insert succeeded.
		return R.status(insuranceTypeService.save(insuranceType));
	}

	/**
	 * 修改 险种管理
	 */
	@ApiLog("修改 险种管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入insuranceType")
	public R update(@Valid @RequestBody InsuranceType insuranceType) {
		// Needs the body's id to find the row to update.
		return R.status(insuranceTypeService.updateById(insuranceType));
	}

	/**
	 * 新增或修改 险种管理
	 */
	@ApiLog("新增或修改 险种管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入insuranceType")
	public R submit(@Valid @RequestBody InsuranceType insuranceType) {
		// Unlike the student submit endpoint, it sets no extra fields before saveOrUpdate.
		return R.status(insuranceTypeService.saveOrUpdate(insuranceType));
	}

	/**
	 * 删除 险种管理
	 */
	@ApiLog("删除 险种管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        int cntSuccess = 0, cntFail = 0;
        // For example, "1,2" becomes [1, 2]; each id is then handled separately.
        List<Long> idList = Func.toLongList(ids);
        for (Long id : idList) {
            // A false result counts as a failure and the loop moves on to the next id.
            boolean res = insuranceTypeService.deleteById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
        // Always returns success status; for example, with two ids where one fails, the message
        // reports 删除1条，失败1条 followed by the fixed reason text.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "险种管理数据已被使用，不可删除"));
    }

}
