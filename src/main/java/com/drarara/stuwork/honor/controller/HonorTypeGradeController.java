/*
 * Returns the grade list defined for one honor type, looked up by the type's id through
 * IHonorTypeGradeService. The id arrives as text and is parsed here. Any failure, including a
 * malformed id, is turned into an R by buildR from IControllerCommon.
 */
package com.drarara.stuwork.honor.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.controller.IControllerCommon;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 荣誉称号等级 控制器
 *
 */
@RestController
@RequestMapping("/honortypegrade")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉称号等级", tags = "荣誉称号等级接口")
public class HonorTypeGradeController extends BladeController implements IControllerCommon{

    private IHonorTypeGradeService honorTypeGradeService;

    /**
     * 通过荣誉ID查询荣誉等级列表
     */
    @ApiLog("通过荣誉ID查询荣誉等级列表 荣誉称号等级")
    @PostMapping("/selectHonorTypeGradeByHonorTypeId")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "通过荣誉ID查询荣誉等级列表", notes = "honorTypeId")
    public R<List<HonorTypeGrade>> selectHonorTypeGradeByHonorTypeId(@ApiParam(required = true,value = "荣誉ID") @RequestParam String honorTypeId) {
        try {
            // honorTypeId arrives as text and Long.valueOf parses it, so "42" queries type 42,
            // while "42a" throws NumberFormatException, which the catch below handles.
            return R.data(honorTypeGradeService.selectHonorTypeGradeByHonorTypeId(Long.valueOf(honorTypeId)));
        } catch (Exception e) {
            // buildR turns the caught exception, whether from parsing or from the service, into
            // the failure response.
            return buildR(e);
        }
    }

    /**
     * Spring injects the grade service through this sole constructor.
     */
    public HonorTypeGradeController(final IHonorTypeGradeService honorTypeGradeService) {
        this.honorTypeGradeService = honorTypeGradeService;
    }
}
