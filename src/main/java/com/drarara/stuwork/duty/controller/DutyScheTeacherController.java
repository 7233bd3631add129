/*
 * Serves HTTP endpoints under /scheTeacher for the teachers who take duty shifts: it lists
 * teachers matching the bound query, returns the teacher tied to one schedule record, and saves a
 * schedule record. Teacher entities pass through BaseTeacherWrapper before leaving, while save
 * reports only the service's boolean through R.status.
 */
package com.drarara.stuwork.duty.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.duty.entity.BaseTeacher;
import com.drarara.stuwork.duty.entity.DutyScheTeacher;
import com.drarara.stuwork.duty.service.IDutyScheTeacherService;
import com.drarara.stuwork.duty.wrapper.BaseTeacherWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 排班人员 控制器
 */
@RestController
@RequestMapping("/scheTeacher")
@AllArgsConstructor
@Api(value = "排班人员接口", tags = "排班人员接口")
public class DutyScheTeacherController {

    private final static Logger log = LoggerFactory.getLogger(DutyScheTeacherController.class);
    private IDutyScheTeacherService dutyScheTeacherService;

    @ApiLog("查询教师列表")
    @GetMapping("/selectTeacherList")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "查询教师列表", notes = "传入teacher")
    public R selectTeacherList(BaseTeacher teacher) {
        List<BaseTeacher> list = dutyScheTeacherService.selectTeacherList(teacher);
        // listVO converts the list, so the response carries the wrapper's view objects rather than
        // the BaseTeacher entities.
        return R.data(BaseTeacherWrapper.build().listVO(list));
    }

    @ApiLog("详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入dutyScheTeacher")
    public R detail(DutyScheTeacher dutyScheTeacher) {
	    BaseTeacher teacher = dutyScheTeacherService.getTeacher(dutyScheTeacher);
	    // No matching teacher gives a success response with null data; the check keeps entityVO
	    // from being handed null.
	    if (teacher == null) {
            return R.data(null);
        }
	    return R.data(BaseTeacherWrapper.build().entityVO(teacher));
    }

	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "保存", notes = "传入dutyScheTeacher")
	public R save(@Valid @RequestBody DutyScheTeacher dutyScheTeacher) {
		// @Valid rejects a body that breaks its constraints before save is called.
		return R.status(dutyScheTeacherService.save(dutyScheTeacher));
	}

}
