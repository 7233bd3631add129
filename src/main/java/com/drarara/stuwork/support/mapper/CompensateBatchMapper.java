package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.CompensateBatch;
import com.drarara.stuwork.support.vo.CompensateBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 贫困生补助批次 Mapper 接口
 *
 */
public interface CompensateBatchMapper extends BaseMapper<CompensateBatch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param compensateBatch
	 * @return
	 */
	List<CompensateBatchVO> selectCompensateBatchPage(IPage page, @Param("query") CompensateBatchVO compensateBatch);

}
