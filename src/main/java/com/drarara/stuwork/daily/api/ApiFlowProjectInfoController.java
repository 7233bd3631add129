/*
 * Exposes two endpoints for project approval records. One passes the posted workflow form and
 * approval status to IProjectInfoService for storage. The other looks up a teacher's project by
 * teacher number.
 */
package com.drarara.stuwork.daily.api;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.drarara.stuwork.daily.entity.ProjectInfo;
import com.drarara.stuwork.daily.service.IProjectInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/projectInfo")
@Api(value = "flow流程接口-项目立项", tags = "flow流程接口-项目立项")
@AllArgsConstructor
public class ApiFlowProjectInfoController {

    private static final Logger log = LoggerFactory.getLogger(ApiFlowProjectInfoController.class);

    private IProjectInfoService projectInfoService;

    @ApiLog("保存表单数据")
    @PostMapping("save/form")
    @ApiOperation(value = "保存表单数据",notes = "JSON")
    public R<?> saveForm(@RequestBody String params, @RequestParam String approvalStatus){
        JSONObject jsonObject = JSONObject.parseObject(params);
        return R.status(projectInfoService.save(jsonObject,approvalStatus));
    }

    @GetMapping("get/project")
    public R<ProjectInfo> getProjectInfo(String teacherNo){
        QueryWrapper<ProjectInfo> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("TEACHER_NO",teacherNo);
        queryWrapper.eq("APPROVAL_STATUS","1");
        return R.data(projectInfoService.getOne(queryWrapper));
    }
}
