/*
 * Serves the REST endpoints for application conditions: one record with its ordered parameters, a
 * filtered page, dropdown items, create or update, logical removal, and running a stored condition
 * against caller-supplied parameters. Each endpoint turns request data into a query or a call on
 * the condition services and wraps the result in an R response. ApplyConditionWrapper converts
 * entities into view objects for detail and paging. Removal first checks condition set details for
 * references, and the run endpoint flattens a JSON object into a string map before handing it to
 * the condition service.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.ICommonQueryClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.ConditionParam;
import com.drarara.stuwork.support.entity.ConditionSetDetail;
import com.drarara.stuwork.support.service.IConditionParamService;
import com.drarara.stuwork.support.service.IConditionService;
import com.drarara.stuwork.support.service.IConditionSetDetailService;
import com.drarara.stuwork.support.vo.ApplyConditionVO;
import com.drarara.stuwork.support.wrapper.ApplyConditionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控制器
 *
 */
@Slf4j
@RestController
@RequestMapping("/condition")
@PreAuth("permissionAllV2()")
@Api(value = "申请条件", tags = "申请条件接口")
public class ConditionController extends BladeController {

    @Autowired
    private IConditionService conditionService;
    @Autowired
    private ICommonQueryClient commonQueryClient;
    /**
     * Used only by remove, to count set details that still point at the conditions being deleted.
     */
    @Autowired
    private IConditionSetDetailService conditionSetDetailService;
    /**
     * Used only by detail, to load the parameters that belong to the fetched condition.
     */
    @Autowired
    private IConditionParamService conditionParamService;


    /**
     * 详情
     */
    @ApiLog("详情 申请条件")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入condition")
    public R<ApplyConditionVO> detail(ApplyCondition condition) {
        // The filter is built from whichever fields are set on the bound request object, so the
        // caller narrows the match through query parameters such as the id.
        ApplyCondition detail = conditionService.getOne(Condition.getQueryWrapper(condition));
        ApplyConditionVO applyConditionVO = ApplyConditionWrapper.build().entityVO(detail);

        // 带出参数
        List<ConditionParam> list = conditionParamService.list(
            Wrappers.<ConditionParam>lambdaQuery()
                .eq(ConditionParam::getConditionId, detail.getId())
                .orderByAsc(ConditionParam::getSort));

        // The parameters are attached in ascending sort order, so clients can show them in that
        // order without sorting again.
        applyConditionVO.setConditionParamList(list);

        return R.data(applyConditionVO);
    }

    /**
     * 分页
     */
    @ApiLog("分页 申请条件")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入condition")
    public R<IPage<ApplyConditionVO>> list(ApplyConditionVO condition, Query query) {
        // Each filter below is added only when its value is supplied, and all added filters are
        // joined with AND; with no filters the page covers every row.
        LambdaQueryWrapper<ApplyCondition> queryWrapper = Wrappers.lambdaQuery();
        // 通用查询key
        if (StrUtil.isNotBlank(condition.getQueryKey())) {
            // The and(...) call groups the two LIKE tests in parentheses, giving (conditionName
            // LIKE %k% OR sqlContent LIKE %k%) AND the other filters, so the OR cannot widen the
            // other filters.
            queryWrapper.and(item -> item
                .like(ApplyCondition::getConditionName, condition.getQueryKey())
                .or()
                .like(ApplyCondition::getSqlContent, condition.getQueryKey()));
        }
        // 条件数据源
        if (Func.notNull(condition.getDatasourceId())) {
            queryWrapper.eq(ApplyCondition::getDatasourceId, condition.getDatasourceId());
        }
        // 条件类型
        if (StrUtil.isNotBlank(condition.getSuitCategory())) {
            queryWrapper.eq(ApplyCondition::getSuitCategory, condition.getSuitCategory());
        }
        // 校验类型
        if (StrUtil.isNotBlank(condition.getCheckType())) {
            queryWrapper.eq(ApplyCondition::getCheckType, condition.getCheckType());
        }
        // 使用类型
        if (StrUtil.isNotBlank(condition.getUseType())) {
            queryWrapper.eq(ApplyCondition::getUseType, condition.getUseType());
        }
        // Condition.getPage turns the paging fields of query into a page object, and the wrapper's
        // pageVO keeps the totals while mapping each record to a view object.
        IPage<ApplyCondition> pages = conditionService.page(Condition.getPage(query), queryWrapper);
        return R.data(ApplyConditionWrapper.build().pageVO(pages));
    }

    /**
     * 获取条件下拉数据
     */
    @ApiLog("获取条件下拉数据")
    @GetMapping("/getSelect")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取条件下拉数据", notes = "传入condition")
    public R<List<DictItemVO>> pageByQueryKey(ApplyConditionVO condition) {
        // 通用查询key
        if (StrUtil.isNotBlank(condition.getConditionName())) {
            // The name is wrapped for a LIKE match before the service query runs, so "gpa" becomes
            // "%gpa%"; a blank name is passed through unchanged.
            condition.setConditionName("%" + condition.getConditionName() + "%");
        }
        List<DictItemVO> list = conditionService.selectDictItem(condition);
        return R.data(list);
    }

    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 申请条件")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入condition")
    public R submit(@Valid @RequestBody ApplyConditionVO condition) {
        // R.status turns the service's boolean into a success or failure response; the same
        // endpoint handles both create and update.
        return R.status(conditionService.submit(condition));
    }


    /**
     * 删除
     */
    @ApiLog("删除 申请条件")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // 是否存在被引用的条件
        List<Long> idList = Func.toLongList(ids);
        // Func.toLongList splits a comma-separated string, so "3,7" becomes [3, 7]; if any of them
        // is referenced, the whole batch is rejected and none is deleted.
        long count = conditionSetDetailService.count(Wrappers.<ConditionSetDetail>lambdaQuery().in(ConditionSetDetail::getConditionId, idList));
        if (count > 0) {
            throw new ServiceException("存在被引用的条件，不能删除");
        }

        // 只允许逻辑删除
        return R.status(conditionService.deleteLogic(idList));
    }

    /**
     * 获取条件查询数据
     */
    @RequestMapping(value = "/getSqlResult")
    @ResponseBody
    public R exportJson(@RequestBody Map map) {
        // The id is cast to String, so the body must carry it as a JSON string; the condition is
        // then looked up by primary key.
        String id = (String) map.get("id");
        Object queryCondition = map.get("queryCondition");
        ApplyCondition condition = conditionService.getById(id);
        if (condition == null) {
            log.error("未找到条件，id={}", id);
            return R.fail("未找到条件");
        }
        // A missing queryCondition is replaced by a plain object, so parsing gets an object rather
        // than null.
        queryCondition = queryCondition == null ? new Object() : queryCondition;
        JSONObject jsonObject = JSONUtil.parseObj(queryCondition);
        Map<String, String> paramMap = new HashMap<>();
        for (Iterator it = jsonObject.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
            // Every value is turned into text with toString, so {"grade":2021} becomes the entry
            // grade → "2021"; nested objects end up as their JSON text.
            paramMap.put(entry.getKey(), entry.getValue().toString());
        }
        // The condition, the string parameter map and the flag Boolean.FALSE go to the service,
        // and the list of strings it returns is sent back to the caller unchanged.
        List<String> result = conditionService.executeCondition(condition, paramMap, Boolean.FALSE);
        return R.data(result);
    }
}
