/*
 * Lets a logged-in teacher list and submit only their own out-of-office leave reports. Both
 * endpoints take the user id from the security context and refuse the request when it is absent.
 * The page query then forces the filter's teacherId to that id. The submit path first checks that
 * an existing record belongs to the caller, then stamps the caller's id on the body and saves it.
 */
package com.drarara.stuwork.daily.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.daily.entity.TeacherLeave;
import com.drarara.stuwork.daily.service.ITeacherLeaveService;
import com.drarara.stuwork.daily.vo.TeacherLeaveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员外出请假报备 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/teacherleave")
@PreAuth("permissionAll()")
@Api(value = "辅导员外出请假报备", tags = "服务端控制器")
public class ApiTeacherLeaveController {

    private final ITeacherLeaveService teacherLeaveService;

    /**
     * It has no final modifier, but the Lombok all-args constructor still injects it alongside the
     * service.
     */
    private ITeacherClient teacherClient;

    /**
     * 分页 教师外出请假报备
     */
    @GetMapping("/page")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入teacherLeave")
    @ApiLog(value = "分页 教师外出请假报备")
    public R<IPage<TeacherLeaveVO>> page(TeacherLeaveVO teacherLeave, Query query) {
        //从上下文环境获取当前登录用户id
        Long userId = SecureUtil.getUserId();
        if (userId == null) {
            return R.fail("当用户不存在");
        }
        //赋值老师id
        teacherLeave.setTeacherId(userId);
        //老师只能查询自己的记录, 所以传一个自己的teacherId进去
        IPage<TeacherLeaveVO> pages = teacherLeaveService.selectTeacherLeavePage(Condition.getPage(query), teacherLeave);
        return R.data(pages);
    }

    /**
     * 新增或修改 教师外出请假报备
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入teacherLeave")
    @ApiLog(value = "新增或修改 教师外出请假报备")
    public R submit(@Valid @RequestBody TeacherLeave teacherLeave) {
        //从上下文环境获取当前登录用户id
        Long userId = SecureUtil.getUserId();
        if (userId == null) {
            return R.fail("当用户不存在");
        }
        //老师只能修改自己的记录
        if (teacherLeave.getId() != null) {
            // Ownership is decided by the stored row rather than the body, because the body's
            // teacherId comes from the caller and is overwritten below.
            TeacherLeave existing = teacherLeaveService.getById(teacherLeave.getId());
            // An id with no stored row passes this check, and saveOrUpdate then inserts it as a
            // new record owned by the caller.
            if (existing != null && !userId.equals(existing.getTeacherId())) {
                return R.fail("无权修改该记录");
            }
        }
        //赋值老师id
        teacherLeave.setTeacherId(userId);
        // teacherId is set only after the check, so a body naming another teacher is still saved
        // under the caller: teacherId 9 sent by user 4 is stored as 4.
        return R.status(teacherLeaveService.saveOrUpdate(teacherLeave));
    }

}
