/*
 * Declares the compensation batch service: paging, deletion by id list, save or update from a VO,
 * and a lookup of the batches usable at the current time, which takes no arguments.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.CompensateBatch;
import com.drarara.stuwork.support.vo.CompensateBatchVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 配置项目 服务类
 * <p>
 */
public interface ICompensateBatchService extends BasicService<CompensateBatch> {

	IPage<CompensateBatchVO> selectCompensateBatchPage(IPage<CompensateBatchVO> page, CompensateBatchVO compensateBatch);


    R deleteByIds(List<Long> ids);

    /**
     * Returns a boolean, unlike deleteByIds, which returns R.
     */
    boolean saveOrUpdateCompensateBatch(CompensateBatchVO compensateBatch);

    /**
     * 查询当前时间所处的可用的批次
     * @return
     */
    List<CompensateBatchVO> getUsableBatch();

}
