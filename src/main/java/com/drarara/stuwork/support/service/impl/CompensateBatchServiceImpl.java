/*
 * Manages compensation batches and the department link rows that say which departments each batch
 * is open to. Saving a batch replaces its links wholesale: old links are removed by batch id, the
 * batch is saved, and a link row is inserted for each department id in the VO. The lookup of
 * usable batches narrows by the logged-in user's departments for some roles, and always by whether
 * today falls in the batch's date range. A batch is deleted only when no student row points to it,
 * and its links are removed before the batch itself.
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
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基层就业补偿批次表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class CompensateBatchServiceImpl extends BasicServiceImpl<CompensateBatchMapper, CompensateBatch> implements ICompensateBatchService {

    private ICompensateBatchDeptService compensateBatchDeptService;

    /**
     * Used only to count student rows for a batch before it may be deleted.
     */
    private ICompensateStudentService compensateStudentService;


    @Override
    public IPage<CompensateBatchVO> selectCompensateBatchPage(IPage<CompensateBatchVO> page, CompensateBatchVO compensateBatch) {
        if(StrUtil.isNotBlank(compensateBatch.getQueryKey())){
            compensateBatch.setQueryKey("%"+ compensateBatch.getQueryKey()+"%");
        }
        return page.setRecords(baseMapper.selectCompensateBatchPage(page, compensateBatch));
    }

    @Override
    public boolean saveOrUpdateCompensateBatch(CompensateBatchVO compensateBatch) {
        Long batchId = compensateBatch.getId();
        // Only an existing batch can have links, so old links are cleared first and the new list
        // fully replaces them; if the new list is null or empty, the batch ends up with no links.
        if (batchId != null) {
            // 根据 batch_id 删 CompensateBatchDept
            Map map = new HashMap();
            map.put("batch_id", batchId);
            compensateBatchDeptService.removeByMap(map);
        }
        // 保存或者更新 CompensateBatch
        saveOrUpdate(compensateBatch);
        // The lambda reads getId() after saving rather than using batchId, which is null when the
        // batch is new.
        List<Long> deptIdList = compensateBatch.getDeptIdList();
        if (deptIdList != null && !deptIdList.isEmpty()) {
            List<CompensateBatchDept> list = deptIdList.stream().map(d -> {
                CompensateBatchDept batchDept = new CompensateBatchDept();
                batchDept.setDeptId(d);
                batchDept.setBatchId(compensateBatch.getId());
                return batchDept;
            }).collect(Collectors.toList());

            // 保存 CompensateBatchDept
            compensateBatchDeptService.saveBatch(list);
        }
        return true;
    }

    @Override
    public List<CompensateBatchVO>  getUsableBatch(){
        LambdaQueryWrapper<CompensateBatch> queryWrapper = new LambdaQueryWrapper();
        // 获取当前登陆老师的学院部门
        String deptId = SecureUtil.getUser().getDeptId();
        // 判断用户角色是否为 tutor 或 headmaster
        String userRole = SecureUtil.getUserRole();
        // The department filter applies only to a tutor or headmaster with a non-blank department;
        // other users, and such a user whose departments have no linked batches, get every batch
        // in the date range.
        if (StrUtil.isNotBlank(deptId) && ("tutor".equals(userRole) || "headmaster".equals(userRole))) {
            // The department value may hold several ids separated by commas, e.g. "12,15" becomes
            // [12, 15].
            List<Long> deptIds = Func.toLongList(deptId);
            // 查 CompensateBatchDept
            List<CompensateBatchDept> batchDepts = compensateBatchDeptService.list(Wrappers.<CompensateBatchDept>lambdaQuery().in(CompensateBatchDept::getDeptId, deptIds));
            if (batchDepts!=null&& !batchDepts.isEmpty()) {
                // distinct() is needed because a batch linked to two of the user's departments
                // appears once per link.
                List<Long >batchIds = batchDepts.stream().map(CompensateBatchDept::getBatchId).distinct().collect(Collectors.toList());
                queryWrapper.in(CompensateBatch::getId, batchIds);
            }
        }
        // Both bounds are compared with the start of today, so a batch whose start or end date is
        // today is included.
        queryWrapper.le(CompensateBatch::getStartDate, DateUtil.beginOfDay(new Date()));
        queryWrapper.ge(CompensateBatch::getEndDate, DateUtil.beginOfDay(new Date()));
        List<CompensateBatch> list = this.list(queryWrapper);
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        if (list != null && !list.isEmpty()) {
            List<CompensateBatchVO> list1 = list.stream().map(c -> CompensateBatchWrapper.build().entityVO(c)).collect(Collectors.toList());
            return list1;
        }
        return null;
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess = 0, cntFail = 0;
        boolean res;
        // Each id is handled separately; a batch refused because of student rows counts as a
        // failure, not an error.
        for (Long id : ids) {
            res =this.deleteById(id);
            if(res){
                cntSuccess++;
            }else {
                cntFail++;
            }
        }
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail,"基层就业补偿批次已有学生名单，不可删除"));
    }

    @Transactional
    boolean deleteById(Long id) {
        // 检查在 CompensateStudent 表中是否存在对应批次
        int count = compensateStudentService.count(Wrappers.<CompensateStudent>lambdaQuery().eq(CompensateStudent::getBatchId, id));
        if (count>0){
            return false;
        }
        // 删 CompensateBatchDept
        compensateBatchDeptService.remove(Wrappers.<CompensateBatchDept>lambdaQuery().eq(CompensateBatchDept::getBatchId, id));
        return this.removeById(id);
    }
}
