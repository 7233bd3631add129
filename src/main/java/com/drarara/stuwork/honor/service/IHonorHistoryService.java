/*
 * Declares the service for award flow history records: paging plus writes that record changes to
 * award details.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorHistory;
import com.drarara.stuwork.honor.vo.HonorHistoryVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生荣誉获奖流转记录表 服务类
 * 
 */
public interface IHonorHistoryService extends BasicService<HonorHistory> {

	/**
	 * 学生荣誉获奖流转记录表 分页
	 *
	 * @param page
	 * @param honorHistory
	 * @return
	 */
	IPage<HonorHistoryVO> selectHonorHistoryPage(IPage<HonorHistoryVO> page, HonorHistoryVO honorHistory);

	/**
	 * The write methods take detail records rather than history entities and report success as
	 * booleans. Deletion takes the id as a String.
	 */
	boolean insertHonorRecord(HonorDetail honorDetail);

	boolean insertBatchHonorRecord(List<HonorDetail> honorDetailList);

	boolean updateHonorRecord(HonorDetail honorDetail);

	boolean deleteHonorRecord(String id);
}
