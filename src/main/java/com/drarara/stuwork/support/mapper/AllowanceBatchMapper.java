package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.AllowanceItemDTO;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 津补贴批次 Mapper 接口
 *
 */
public interface AllowanceBatchMapper extends BaseMapper<AllowanceBatch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param allowanceBatch
	 * @return
	 */
	List<AllowanceBatchVO> selectAllowanceBatchPage(IPage page, @Param("query") AllowanceBatchVO allowanceBatch);

	/**
	 * 根据奖助批次获取奖助项目
	 * @param batchId
	 * @return
	 */
    List<AllowanceItemVO> getQuotaItemByBatchId(String batchId);

	/**
	 * 获取简化数据
	 *
	 * @param list
	 * @return
	 */
    List<AllowanceItemDTO> getSimpleAllowanceItemList(List<String> list);

}
