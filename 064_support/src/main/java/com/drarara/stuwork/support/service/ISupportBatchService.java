package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 所有补助批次Service服务接口类
 *
 */
public interface ISupportBatchService extends BasicService<SupportBatch> {

	/**
	 * 获取所有补助批次详情
	 * @param supportBatch 所有补助批次VO
	 * @return SupportBatchVO
	 */
	SupportBatchVO getDetail(SupportBatch supportBatch);

	/**
	 * 社会补助意向调查分页
	 * @param page page
	 * @param supportBatchVO VO类
	 * @return IPage<SupportBatchVO>
	 */
	IPage<SupportBatchVO> selectSocialBatchPage(IPage<SupportBatchVO> page, SupportBatchVO supportBatchVO);

	/**
	 * 社会补助意向调查列表
	 * @param supportBatchVO VO类
	 * @return List<SupportBatchVO>
	 */
	List<SupportBatchVO> selectSocialBatchList(SupportBatchVO supportBatchVO);
	
	/**
	 * 保存或更新所有补助批次
	 * @param supportBatchVO 所有补助批次VO类
	 * @return boolean
	 */
	boolean batchSaveOrUpdate(SupportBatchVO supportBatchVO);

	/**
	 * 批量删除所有补助批次
	 * @param ids 所有补助批次id
	 * @return R
	 */
	R removeBatch(List<Long> ids);

	/**
	 * 判断当前名称和类别下是否有重复的名称
	 * @param batchName 名称
 	 * @param batchClassCode 补助批次类型
	 * @param batchId 补助批次id
	 * @return boolean
	 */
	boolean repeatCheck(String batchName, Long batchClassCode, Long batchId);

	/**
	 * 保存或更新贫困生认定批次
	 * @param supportBatchVO VO类
	 * @return boolean
	 */
	boolean povertyBatchSaveOrUpdate(SupportBatchVO supportBatchVO);
}
