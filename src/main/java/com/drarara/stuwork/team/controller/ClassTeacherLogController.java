/*
 * Returns a paged list of class-teacher change records through one GET endpoint, leaving all
 * filtering and paging to IClassTeacherLogService.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.service.IClassTeacherLogService;
import com.drarara.stuwork.team.vo.ClassTeacherLogVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 *
 */
@RestController
@RequestMapping("classTeacherLog")
@AllArgsConstructor
@Api(value = "带班信息异动", tags = "接口")
public class ClassTeacherLogController extends BladeController {

    /**
     * Final, so the Lombok all-args constructor makes Spring supply the service through
     * constructor injection.
     */
    private final IClassTeacherLogService classTeacherLogService;

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页 ")
    @GetMapping("page")
    @ApiOperation(value = "分页", notes = "传入classTeacherLog")
    public R<IPage<ClassTeacherLogVO>> page(ClassTeacherLogVO classTeacherLog, Query query) {
        // Condition.getPage turns the request's paging fields into an IPage, and the bound VO
        // carries the filter fields into the service's custom query. That query already yields
        // ClassTeacherLogVO rows, so no wrapper conversion follows.
        IPage<ClassTeacherLogVO> pages = classTeacherLogService.selectClassTeacherLogPage(Condition.getPage(query), classTeacherLog);
        return R.data(pages);
    }

}
