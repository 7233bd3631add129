/*
 * Exposes HTTP endpoints under /registerField to read, save, delete and reorder the fields of a
 * duty registration form, and to list the dictionary entries usable as auto-filled fields.
 * Handlers check required values with Assert, hand the work to the injected
 * IDutyRegisterFieldService, and wrap the outcome in R: R.data for queries and R.status for the
 * boolean result of a write.
 */
package com.drarara.stuwork.duty.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.duty.entity.DutyRegisterField;
import com.drarara.stuwork.duty.enums.DutyDictEnum;
import com.drarara.stuwork.duty.service.IDutyRegisterFieldService;
import com.drarara.stuwork.duty.vo.DutyRegisterFieldListVO;
import com.drarara.stuwork.duty.vo.DutyRegisterFieldStaticVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dict;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 登记表字段 控制器
 */
@RestController
@RequestMapping("/registerField")
@AllArgsConstructor
@Api(value = "登记表字段接口", tags = "登记表字段接口")
public class DutyRegisterFieldController {

    private final static Logger log = LoggerFactory.getLogger(DutyRegisterFieldController.class);
    /**
     * Injected through the Lombok-generated constructor; every endpoint depends on it.
     */
    private IDutyRegisterFieldService dutyRegisterFieldService;

    @ApiLog("详情")
    @GetMapping("/detail")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入dutyRegisterField")
    public R<DutyRegisterField> detail(DutyRegisterField dutyRegisterField) {
        // Only the id is read from the bound query parameters; a missing id makes Assert throw an
        // IllegalArgumentException carrying this message before any lookup runs.
        Assert.notNull(dutyRegisterField.getId(),"未获取到登记表字段id");
        DutyRegisterField entity = dutyRegisterFieldService.getById(dutyRegisterField.getId());
        return R.data(entity);
    }

	@ApiLog("列表")
    @GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "列表", notes = "传入dutyRegisterField")
    public R<List<DutyRegisterField>> list(DutyRegisterField dutyRegisterField) {
        // The whole bound object is handed to getList, so every request parameter bound onto it
        // reaches the service.
        List<DutyRegisterField> list = dutyRegisterFieldService.getList(dutyRegisterField);
        return R.data(list);
    }

	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "保存", notes = "传入dutyRegisterFieldListVO")
	public R save(@Valid @RequestBody DutyRegisterFieldListVO dutyRegisterFieldListVO) {
		// @Valid makes Spring reject a body that breaks its constraints before this runs; the
		// service's boolean becomes a success or failure status with no data.
		return R.status(dutyRegisterFieldService.batchSaveRegisterField(dutyRegisterFieldListVO));
	}

	@GetMapping("/listForEditing")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "管理员设置登记表字段页面，获取已设置的字段", notes = "无需传参")
	public R<List<DutyRegisterFieldStaticVO>> listForEdit() {
		List<DutyRegisterFieldStaticVO> list = dutyRegisterFieldService.getListForEditing();
		return R.data(list);
	}

    /**
     * This Java method overloads the save above and is told apart by its Long parameter; clients
     * reach it through the /removeField path.
     */
    @PostMapping("/removeField")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "删除登记表字段", notes = "传入registerFieldId")
    public R save(@ApiParam(value = "registerFieldId", required = true) Long registerFieldId) {
        // A missing registerFieldId fails here, so removeRegisterField is never called with null.
        Assert.notNull(registerFieldId);
        return R.status(dutyRegisterFieldService.removeRegisterField(registerFieldId));
    }

	@PostMapping("/changeOrder")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "修改登记表字段顺序", notes = "传入registerField")
	public R changeOrder(@ApiParam(value = "registerField", required = true) DutyRegisterField dutyRegisterField) {
		// The object, its id and its new sort value are checked in that order and the first
		// missing one throws, so changeFieldOrder only runs with both id and sort set.
		Assert.notNull(dutyRegisterField);
		Assert.notNull(dutyRegisterField.getId());
		Assert.notNull(dutyRegisterField.getSort());
		return R.status(dutyRegisterFieldService.changeFieldOrder(dutyRegisterField));
	}

	@GetMapping("/getAutoFields")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "获取登记表自动带出类型字段列表", notes = "无需传参")
	public R<List<Dict>> getAutoFields() {
		// Reads dictionary entries under the code held by DutyDictEnum.autoFields, passing null as
		// the second argument.
		return R.data(dutyRegisterFieldService.selectFromDict(DutyDictEnum.autoFields.getStatusCode(),null));
	}

}
