/*
 * Exposes read-only HTTP endpoints for grade-point rankings. Each endpoint passes its
 * request-bound DTO straight to the ranking service and wraps the result in an R envelope. The
 * paged query first converts the framework Query into a page object, while the per-student lookup
 * returns a plain list.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.dto.GradePointRankDTO;
import com.drarara.stuwork.bonus.service.IGradePointRankService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生成绩排名主表 控制器
 */
@RestController
@RequestMapping("/gradepointrank")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "绩点排名", tags = "绩点排名接口")
public class GradePointRankController extends BladeController {

    /**
     * Injected through the Lombok-generated constructor; both endpoints leave all filtering and
     * ranking to this service.
     */
    private final IGradePointRankService gradePointRankService;

	/**
	* 绩点排名 分页查询
	*/
	@ApiLog("分页查询 绩点排名")
    @GetMapping("/page")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "绩点排名分页查询", notes = "传入gradePointRankDTO对象,大班ID不能为空")
    public R<IPage<GradePointRankDTO>> selectGradePointRankPage(Query query, GradePointRankDTO gradePointRankDTO){
        // Condition.getPage turns the Query's paging parameters into a MyBatis-Plus page that the
        // service fills; the API notes say the DTO's class ID must not be empty.
        return R.data(gradePointRankService.selectGradePointRankPage(Condition.getPage(query), gradePointRankDTO));
    }

    /**
    * 根据学号获取绩点排名
    */
    @ApiLog("获取绩点排名by学号")
    @GetMapping(value = "/detailByStuNo")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取绩点排名by学号", notes = "传入学号,学年")
    public R<List<GradePointRankDTO>> getDetail(GradePointRankDTO gradePointRankDTO){
        // Returns a list rather than one record, so every ranking row matching the given student
        // number (and year, per the API notes) comes back.
        return R.data(gradePointRankService.getDetail(gradePointRankDTO));
    }

}
