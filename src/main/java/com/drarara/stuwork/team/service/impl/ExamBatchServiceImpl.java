/*
 * Manages assessment batches. It lists them in pages, saves them with times widened to whole days,
 * and builds the roster through the roster service when a batch is first created. It also lists
 * batches with a flag for whether the current time falls in their window, and turns a batch's flow
 * steps into column definitions. The roster service is injected lazily, since that service refers
 * back to this one.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.ExamBatchMapper;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.vo.ExamBatchVO;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 考核批次服务类
 */
@Service
public class ExamBatchServiceImpl extends BasicServiceImpl<ExamBatchMapper, ExamBatch> implements IExamBatchService {

    /**
     * Lazy injection lets the two services depend on each other.
     */
    @Lazy
    @Autowired
    private IExamBatchListService examBatchListService;

    /**
     * 考核批次分页查询
     * @param page 分页参数
     * @param examBatch 筛选参数
     * @return 考核批次
     */
    @Override
    public IPage<ExamBatchVO> selectExamBatchPage(IPage<ExamBatchVO> page, ExamBatchVO examBatch) {
        // Wraps the key for a LIKE match on the caller's filter object.
        if (StrUtil.isNotBlank(examBatch.getQueryKey())) {
            examBatch.setQueryKey("%" + examBatch.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectExamBatchPage(page, examBatch));
    }

    /**
     * 提交新建或更新的批次
     * @param examBatch 批次实体类
     * @return 是否成功
     */
    @Override
    public R submitBatch(ExamBatch examBatch) {
        // 更改日期至当天最大时间和最小时间，方便判断是否在该批次考核时间内
        examBatch.setStartTime(DateUtil.beginOfDay(examBatch.getStartTime()));
        // For example, a start at 10:30 becomes 00:00:00 of that day, and the end becomes the last
        // millisecond of its day, so the whole end day counts.
        examBatch.setEndTime(DateUtil.endOfDay(examBatch.getEndTime()));

        // The id is read before saving because saveOrUpdate fills it in on insert. A null id here
        // means a new batch, so the roster is built only on creation.
        Long id = examBatch.getId();
        Boolean res = this.saveOrUpdate(examBatch);
        if (id == null && res) {
            examBatchListService.addRoster(examBatch.getId(), examBatch.getExamPost());
        }
        // The status shows only whether the batch was saved. The roster result is not checked.
        return R.status(res);
    }

    /**
     * 返回所有批次列表以及 是否在当前时间范围内 用来反选
     * @return 批次列表
     */
    @Override
    public List<ExamBatchVO> getBatchList() {
        List<ExamBatch> list = list();
        Date now = new Date();
        List<ExamBatchVO> resList = list.stream().map(batch -> {
            ExamBatchVO vo = BeanUtil.copyProperties(batch, ExamBatchVO.class);
            // Both ends are inclusive: a time equal to the start or the end counts as in time.
            if (now.after(vo.getEndTime()) || now.before(vo.getStartTime())) {
                vo.setIsInTime(false);
            } else {
                vo.setIsInTime(true);
            }
            return vo;
        }).collect(Collectors.toList());
        return resList;
    }

    /**
     * 根据批次ID获取其环节步骤
     * @param batchId 批次ID
     * @return TeamExamFlowStep
     */
    @Override
    public List<TeamExamFlowStep> getFlowStepByBatchId(Long batchId) {
        return baseMapper.getFlowStepByBatchId(batchId);
    }

    /**
     * 根据批次ID获取 环节步骤表头
     * @param batchId 批次ID
     * @return 表头Map
     */
    @Override
    public List<Map> getTableHeaderByBatchId(Long batchId) {
        List<TeamExamFlowStep> stepList = getFlowStepByBatchId(batchId);
        // Returns null, not an empty list, when the batch has no steps.
        if (CollUtil.isEmpty(stepList)) {
            return null;
        }
        List<Map> resList = new LinkedList<>();
        stepList.stream().forEach(step -> {
            // 添加环节列
            Map columnMap = new HashMap<>();
            // The prop is the step id, which matches the step keys in the step results attached to
            // roster rows.
            columnMap.put("prop", step.getId().toString());
            columnMap.put("label", step.getStepName());
            resList.add(columnMap);
            // 添加进度
            if ("1".equals(step.getExamMode())) {
                Map map = new HashMap<>();
                map.put("prop", StrUtil.format("progress_{}", step.getId()));
                map.put("label", StrUtil.format("{}进度", step.getStepName()));
                resList.add(map);
            }
        });
        return resList;
    }



}
