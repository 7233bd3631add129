/*
 * MyBatis-Plus mapper for HonorBatchDept rows: BaseMapper supplies generic CRUD, and two paged
 * queries read their filters from a VO bound as query.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatchDept;
import com.drarara.stuwork.honor.vo.HonorBatchDeptVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
 */
public interface HonorBatchDeptMapper extends BaseMapper<HonorBatchDept> {

	/**
	 * Passing the IPage first lets the pagination plugin add limit and total count.
	 */
	List<HonorBatchDeptVO> selectHonorBatchDeptPage(IPage page,@Param("query") HonorBatchDeptVO honorBatchDept);

	List<HonorBatchDeptVO> getAllPublicity(IPage page, @Param("query")HonorBatchDeptVO query);
}
