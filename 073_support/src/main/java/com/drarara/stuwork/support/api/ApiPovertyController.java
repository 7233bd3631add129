/*
 * Serves the mobile endpoints for poverty-student (贫困生) applications under
 * /v1/api/stuwork/support/poverty. Each endpoint except checkCondition hands its work to the
 * injected IPovertyService and returns the result inside an R response. The read endpoints pass no
 * user or student id, so the service decides which records to return. The recall endpoint first
 * reads the current user from the security context and passes it on. checkCondition answers by
 * itself without calling the service.
 */
package com.drarara.stuwork.support.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.IPovertyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/api/stuwork/support/poverty")
@AllArgsConstructor
@Api(value = "贫困生申请移动端接口", tags = "贫困生申请移动端接口Api")
public class ApiPovertyController {

    private static final Logger log = LoggerFactory.getLogger(ApiPovertyController.class);
    private IPovertyService povertyService;

    /**
     * 移动端获取贫困生认定批次
     */
    @ApiLog("获取贫困生申请批次")
    @GetMapping("/getPovertyBatch")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取贫困生申请批次", notes = "")
    public R getPovertyBatch(Query query) {
        // The Query paging fields from the request go to the service unchanged, and whatever it
        // returns is wrapped with R.data.
        return R.data(povertyService.getPovertyBatch(query));
    }



    /**
     * 移动端 学生申请记录列表
     */
    @ApiLog("获取学生贫困生申请")
    @GetMapping("/getPovertyList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取学生贫困生申请记录", notes = "")
    public R getPovertyList() {
        // No user or id is passed, so the service alone decides whose application records are
        // listed.
        return R.data(povertyService.getStuApplyPovertyList());
    }

    /**
     * 移动端 贫困生审批记录表
     */
    @ApiLog("获取学生贫困生记录")
    @GetMapping("/getPovertyApproveList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生贫困生记录", notes = "")
    public R getStuAllowanceList() {
        return R.data(povertyService.getStuAllowanceList());
    }

    /**
     * 判断学生是否可以申请困难生，目前始终返回true
     */
    @GetMapping("/checkCondition")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "判断学生是否可以申请困难生", notes = "")
    public R checkCondition() {
        BladeUser user = SecureUtil.getUser();
        Long studentId = user.getUserId();
        // The answer is fixed at true whatever user was looked up above.
        boolean value = true;
        return R.data(value);
    }

    /**
     * 移动端 学生撤回贫困生申请
     */
    @ApiLog("学生撤回贫困生申请")
    @GetMapping("/applicant/recall")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "学生撤回贫困生申请", notes = "")
    public R applicantRecall(@RequestParam("flowId")String flowId,
                             @RequestParam("taskId")String taskId) {
        BladeUser user = SecureUtil.getUser();
        // A missing security-context user gets a failure response before the service is reached,
        // so taskRecall is only called with a non-null user.
        if(user==null){
            return R.fail("该用户不存在!");
        }
        // The service builds the R itself, so its success or failure message goes back to the
        // client unchanged.
        return povertyService.taskRecall(flowId,taskId,user);
    }



}
