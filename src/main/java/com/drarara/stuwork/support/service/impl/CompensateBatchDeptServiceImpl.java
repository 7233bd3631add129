/*
 * Serves the link rows between compensation batches and departments: a paged query with a fuzzy
 * keyword, and deletion of several rows one at a time with the successes and failures counted into
 * one reply message.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.CompensateBatchDept;
import com.drarara.stuwork.support.mapper.CompensateBatchDeptMapper;
import com.drarara.stuwork.support.service.ICompensateBatchDeptService;
import com.drarara.stuwork.support.vo.CompensateBatchDeptVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基层就业补偿批次学院表 服务实现类
 *
 */
@Service
public class CompensateBatchDeptServiceImpl extends ServiceImpl<CompensateBatchDeptMapper, CompensateBatchDept> implements ICompensateBatchDeptService {
    @Override
    public IPage<CompensateBatchDeptVO> selectCompensateBatchDeptPage(IPage<CompensateBatchDeptVO> page, CompensateBatchDeptVO compensateBatchDept) {
        // Wraps the keyword for a SQL LIKE match, e.g. "abc" becomes "%abc%"; the passed VO is
        // changed in place, so reusing it for another call would wrap it again.
        if(StrUtil.isNotBlank(compensateBatchDept.getQueryKey())){
            compensateBatchDept.setQueryKey("%"+ compensateBatchDept.getQueryKey()+"%");
        }
        // The page object goes to the mapper so it can apply paging; the returned rows are then
        // set as the page's records.
        return page.setRecords(baseMapper.selectCompensateBatchDeptPage(page, compensateBatchDept));
    }

    @Override
    public R deleteByIds(List<Long> ids) {
        // Each id is deleted on its own, so one failure does not stop the rest; the reply is
        // always a success whose text carries both counts.
        int cntSuccess = 0, cntFail = 0;
        boolean res;
        for (Long id : ids) {
            res =this.deleteById(id);
            if(res){
                cntSuccess++;
            }else {
                cntFail++;
            }
        }
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail,"基层就业补偿批次学院表已被使用，不可删除"));
    }

    @Transactional
    boolean deleteById(Long id) {
        return this.removeById(id);
    }
}
