/*
 * Declares the service for TuitionBatchLevel rows, adding one method that saves the level list
 * carried by a SupportBatchVO against that batch.
 */
package com.drarara.stuwork.support.tuition.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.TuitionBatchLevel;
import com.drarara.stuwork.support.vo.SupportBatchVO;

/**
 * <p>
 * 业务接口
 * 学费补偿批次等级对应
 * </p>

 */
public interface ITuitionBatchLevelService extends IService<TuitionBatchLevel> {

    boolean saveOrUpdateBatchLevelList(SupportBatchVO supportBatchVO);
}
