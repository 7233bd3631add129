package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatchRefType;
import com.drarara.stuwork.honor.vo.HonorBatchRefTypeVO;

import java.util.List;

/**
 * 评选批次关联荣誉 Mapper 接口
 *
 */
public interface HonorBatchRefTypeMapper extends BaseMapper<HonorBatchRefType> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param honorBatchRefType
	 * @return
	 */
	List<HonorBatchRefTypeVO> selectHonorBatchRefTypePage(IPage page, HonorBatchRefTypeVO honorBatchRefType);

	// 查询批次关联类型
	List<HonorBatchRefType> getListByBatchId(Long batchId);
}
