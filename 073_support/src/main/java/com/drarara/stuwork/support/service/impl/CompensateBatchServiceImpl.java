/*
 * Manages compensation batches for grassroots employment together with the departments each batch
 * is linked to. Saving a batch rewrites its department links from the id list on the view object.
 * Listing usable batches combines today's date window with the current user's department links for
 * tutor and headmaster roles. Deletion refuses any batch that students already reference.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.CompensateBatch;
import com.drarara.stuwork.support.entity.CompensateBatchDept;
import com.drarara.stuwork.support.entity.CompensateStudent;
import com.drarara.stuwork.support.mapper.CompensateBatchMapper;
import com.drarara.stuwork.support.service.ICompensateBatchDeptService;
import com.drarara.stuwork.support.service.ICompensateBatchService;
import com.drarara.stuwork.support.service.ICompensateStudentService;
import com.drarara.stuwork.support.vo.CompensateBatchVO;
import com.drarara.stuwork.support.wrapper.CompensateBatchWrapper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基层就业补偿批次表 服务实现类
 */
@Service
@AllArgsConstructor
public class CompensateBatchServiceImpl extends BasicServiceImpl<CompensateBatchMapper, CompensateBatch> implements ICompensateBatchService {
    /**
     * Holds the batch-to-department link rows, which saving rewrites and deletion clears.
     */
    private ICompensateBatchDeptService compensateBatchDeptService;
    /**
     * Queried only to count the students attached to a batch before deletion.
     */
    private ICompensateStudentService compensateStudentService;

    @Override
    public IPage<CompensateBatchVO> selectCompensateBatchPage(IPage<CompensateBatchVO> page, CompensateBatchVO compensateBatch) {
        // Wraps a non-blank key in percent signs so the mapper can match it as a substring, e.g.
        // "abc" becomes "%abc%"; the passed view object is changed in place.
        if (StrUtil.isNotBlank(compensateBatch.getQueryKey())) {
            compensateBatch.setQueryKey("%" + compensateBatch.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectCompensateBatchPage(page, compensateBatch));
    }

    @Override
    public boolean saveOrUpdateCompensateBatch(CompensateBatchVO compensateBatch) {
        Long batchId = compensateBatch.getId();
        // For an existing batch, all old department links are deleted first, so the submitted list
        // fully replaces them; an empty or null list leaves the batch with no links.
        if (batchId != null) {
            Map map = new HashMap();
            map.put("batch_id", batchId);
            compensateBatchDeptService.removeByMap(map);
        }
        saveOrUpdate(compensateBatch);
        List<Long> deptIdList = compensateBatch.getDeptIdList();
        if (deptIdList != null && !deptIdList.isEmpty()) {
            List<CompensateBatchDept> list = deptIdList.stream().map(d -> {
                CompensateBatchDept batchDept = new CompensateBatchDept();
                batchDept.setDeptId(d);
                // Read after saveOrUpdate, so a newly inserted batch contributes the id it was
                // assigned on insert.
                batchDept.setBatchId(compensateBatch.getId());
                return batchDept;
            }).collect(Collectors.toList());
            compensateBatchDeptService.saveBatch(list);
        }

        // Returns true whatever the save calls report.
        return true;
    }

    @Override
    public List<CompensateBatchVO> getUsableBatch() {
        LambdaQueryWrapper<CompensateBatch> queryWrapper = new LambdaQueryWrapper<>();
        String deptId = SecureUtil.getDeptId();
        // 根据当前用户的角色，判断是否需要根据部门筛选
        String userRole = SecureUtil.getUserRole();
        // Only tutor and headmaster roles are narrowed to batches linked to their departments; the
        // department id string may hold several ids, which Func.toLongList turns into a Long list.
        if (StrUtil.isNotBlank(deptId) && ("tutor".equals(userRole) || "headmaster".equals(userRole))) {
            List<Long> deptIds = Func.toLongList(deptId);
            List<CompensateBatchDept> batchDepts = compensateBatchDeptService.list(Wrappers.<CompensateBatchDept>lambdaQuery().in(CompensateBatchDept::getDeptId, deptIds));
            if (batchDepts != null && !batchDepts.isEmpty()) {
                List<Long> batchIds = batchDepts.stream().map(CompensateBatchDept::getBatchId).distinct().collect(Collectors.toList());
                queryWrapper.in(BasicEntity::getId, batchIds);
            }
        }
        // Both bounds compare with today's midnight, so a batch whose start and end dates are
        // stored at midnight is usable from its start day through its end day inclusive.
        queryWrapper.le(CompensateBatch::getStartDate, DateUtil.beginOfDay(new Date()));
        queryWrapper.ge(CompensateBatch::getEndDate, DateUtil.beginOfDay(new Date()));
        List<CompensateBatch> list = list(queryWrapper);
        if (list != null && !list.isEmpty()) {
            List<CompensateBatchVO> list1 = list.stream().map(c -> CompensateBatchWrapper.build().entityVO(c)).collect(Collectors.toList());
            return list1;
        } else {
            // Callers get null, not an empty list, when no batch matches.
            return null;
        }
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        // Each id is deleted on its own, so earlier successes stay even when a later id is
        // refused; the reply is always a success carrying both counts.
        for (Long id : ids) {
            boolean res = deleteById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "基层就业补偿批次已有学生名单，不可删除"));
    }

    @Transactional
    boolean deleteById(Long id) {
        // A batch that any student row still references is kept and counted as a failure.
        long count = compensateStudentService.count(Wrappers.<CompensateStudent>lambdaQuery().eq(CompensateStudent::getBatchId, id));
        if (count > 0) {
            return false;
        } else {
//            删除基层就业补偿批次学院
            compensateBatchDeptService.remove(Wrappers.<CompensateBatchDept>lambdaQuery().eq(CompensateBatchDept::getBatchId, id));
            return removeById(id);
        }
    }
}
