/*
 * Tells the mobile client whether the logged-in student may file a new 在校证明 request. It reads the
 * user id from the auth context and counts that user's StudentCertify rows with approval status 2
 * or 99. A new request is allowed only when that count is zero.
 */
package com.drarara.stuwork.daily.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.StudentCertify;
import com.drarara.stuwork.daily.service.IStudentCertifyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生在校证明移动端接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/studentcertify")
@PreAuth("permissionAll()")
@Api(value = "学生在校证明移动端接口", tags = "学生在校证明移动端Api")
public class ApiStudentCertifyController {
    private static final Logger log =
        LoggerFactory.getLogger(ApiStudentCertifyController.class);
    /**
     * It is not final, yet Lombok's all-args constructor still injects it, because the static
     * logger is the only field left out.
     */
    private IStudentCertifyService studentCertifyService;

    /**
     * 查询学生能否申请学生在校证明
     */
    @GetMapping("/isApply")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "查询学生能否申请学生在校证明", notes = "")
    @ApiLog(value = "查询学生能否申请学生在校证明")
    public R<Boolean> isApply() {
        Long userId = AuthUtil.getUserId();

        // A missing id and -1 are both treated as no logged-in user, so the count query never runs
        // for either.
        if (userId==null || userId == -1) {
            return R.fail("未获取到当前用户id");
        }
        //定义条件构造器
        int countApply = studentCertifyService.count(
                //以学生id为查询条件
                Wrappers.<StudentCertify>lambdaQuery().eq(StudentCertify::getStudentId, userId)
                        //审核状态为2或99的申请
                        .in(StudentCertify::getApprovalStatus, 2, 99)
        );
        // Any match blocks the request: one record with status 2 gives countApply 1, so the
        // response carries false with a message instead of a failure.
        if (countApply > 0) {
            return R.data(false, "你有未结束的学生在校证明申请");
        }
        return R.data(true);
    }

}
