package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 电子审批时间设置 服务类
 *
 */
public interface IBatchApproveTimeService extends BasicService<BatchApproveTime> {

	/**
	 * 按help_id更新该批次所有流程配置时间
	 *
	 * @param vo
	 * @return
	 */
	boolean saveBatchApproveTime(BatchApproveTimeVO vo);

}
