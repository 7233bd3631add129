package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.CompensateBatchDept;
import com.drarara.stuwork.support.vo.CompensateBatchDeptVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 贫困生补助批次-学院名额 Mapper 接口
 *
 */
public interface CompensateBatchDeptMapper extends BaseMapper<CompensateBatchDept> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param compensateBatchDept
	 * @return
	 */
	List<CompensateBatchDeptVO> selectCompensateBatchDeptPage(IPage page, @Param("query") CompensateBatchDeptVO compensateBatchDept);

}
