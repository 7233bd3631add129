/*
 * Database access for batch–department records. BaseMapper supplies single-table CRUD on
 * BonusBatchDept, and the two declared queries return BonusBatchDeptVO rows filtered by a VO that
 * the SQL reads under the name query.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BonusBatchDeptMapper extends BaseMapper<BonusBatchDept> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusBatchDept
	 * @return
	 */
	List<BonusBatchDeptVO> selectBonusBatchDeptPage(IPage page, @Param("query") BonusBatchDeptVO bonusBatchDept);

	/**
	 * Same contract as the custom page query: the IPage argument, whatever its name, is what
	 * MyBatis-Plus pages on.
	 */
	List<BonusBatchDeptVO> getAllPublicity(IPage Page, @Param("query") BonusBatchDeptVO bonusBatchDept);
}
