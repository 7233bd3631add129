/*
 * Declares the service for compensation batch department rows on plain MyBatis-Plus IService
 * rather than BasicService. It adds a filtered page and deletion by id list that returns an R
 * result.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.CompensateBatchDept;
import com.drarara.stuwork.support.vo.CompensateBatchDeptVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 *  服务类
 * <p>
 */
public interface ICompensateBatchDeptService extends IService<CompensateBatchDept> {

	IPage<CompensateBatchDeptVO> selectCompensateBatchDeptPage(IPage<CompensateBatchDeptVO> page, CompensateBatchDeptVO compensateBatchDept);

    R deleteByIds(List<Long> ids);

}
