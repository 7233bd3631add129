/*
 * Serves the mobile social-aid screens, behind a class-level PreAuth check, and always takes the
 * student id from the caller's token. One endpoint fetches the caller's student record through
 * IStudentClient to get the grade, lists the items for that grade, and attaches to each item the
 * condition set fetched from ConditionClient. The other two list the caller's social-aid
 * applications through ISocialApplyDetailService, and the boolean flag they pass is the only
 * difference between them.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.feign.ConditionClient;
import com.drarara.stuwork.support.service.ISocialApplyDetailService;
import com.drarara.stuwork.support.service.ISocialItemService;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.SocialApplyDetailVO;
import com.drarara.stuwork.support.vo.SocialItemVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * app 社会资助项目
 * 用于接收app 申请数据
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/socialSupport")
@PreAuth("permissionAllV2()") //只需要验证用户即可
@Api(value = "app 社会资助接口", tags = "app 社会资助接口")
public class ApiSocialSupportController extends BladeController {
    private static final Logger log = LoggerFactory.getLogger(ApiSocialSupportController.class);


    private ISocialItemService socialItemService;

     private ISocialApplyDetailService socialApplyDetailService;

     private IStudentClient studentClient;

    private ConditionClient conditionClient;

    @ApiLog("获取当前时间我能申请的社会资助项目列表")
    @GetMapping("/getSupportItemsByStudent")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取当前时间我能申请的社会资助项目列表", notes = "")
    public R<List<SocialItemVO>> getSupportItemsByStudent() {
        Long userId = SecureUtil.getUserId();
        // Hutool's Assert throws IllegalArgumentException when userId is null, so the remote
        // student lookup never gets a null id.
        Assert.notNull(userId, "用户身份获取失败");
        // StrUtil.format fills each {} placeholder in order, e.g. "userId = 42".
        log.info(StrUtil.format("getSupportItemsByStudent - userId = {}", userId));
        R<StudentDTO> resStu = studentClient.getStudentById(userId.toString());
        // A failed remote result ends the request before getData is read.
        if (!resStu.isSuccess()) {
            return R.fail("学生信息获取失败");
        }
        StudentDTO stu = resStu.getData();
        // A missing student or grade falls through to the "grade not found" failure below rather
        // than listing every item.
        if (stu !=null && stu.getGrade() != null) {
            log.info(StrUtil.format("getSupportItemsByStudent - grade = {}",stu.getGrade()));
            List<SocialItemVO> itemList = socialItemService.getSupportItemsByGrade(stu.getGrade());
            // Makes one remote condition lookup per item, so n items cost n calls; the
            // ConditionSet sent carries only the item id.
            itemList.stream().forEach(item ->{
                ConditionSet conditionSet = new ConditionSet();
                conditionSet.setItemId(item.getId());
                R<ConditionSetVO> resCond = conditionClient.getOneByCondition(conditionSet);
                // When a lookup fails the item stays in the list and keeps whatever conditionSet
                // it already had; the request still succeeds.
                if (resCond.isSuccess()) {
                    item.setConditionSet(resCond.getData());
                }
            });
            return R.data(itemList);

        }
        return R.fail("学生年级获取失败");
    }

    @ApiLog("获取我已申请的社会资助项目列表 服务端申请用")
    @GetMapping("/getMySocialSupportItems")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取我已申请的社会资助项目列表", notes = "")
    public R<List<SocialApplyDetailVO>> getMySocialApplies() {
        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "用户身份获取失败");
        log.info(StrUtil.format("getSupportItemsByStudent - userId = {}", userId));
        // Passes false, whereas getSocialSupports passes true; this flag is all that separates the
        // two endpoints.
        List<SocialApplyDetailVO> resList = socialApplyDetailService.getSocialAppliesByStudentId(userId,false);
        return R.data(resList);
    }

    @ApiLog("获取我的社会资助项目列表")
    @GetMapping("/getSocialSupports")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取我的社会资助项目列表", notes = "")
    public R<List<SocialApplyDetailVO>> getSocialSupports(Long studentId) {
        // The student is taken from the token, not from the studentId request parameter.
        Long userId = SecureUtil.getUserId();
        Assert.notNull(userId, "用户身份获取失败");
        log.info(StrUtil.format("getSupportItemsByStudent - userId = {}", userId));
        List<SocialApplyDetailVO> resList = socialApplyDetailService.getSocialAppliesByStudentId(userId,true);
        return R.data(resList);
    }
}
