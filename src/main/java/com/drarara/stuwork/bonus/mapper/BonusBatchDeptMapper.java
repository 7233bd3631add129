/*
 * MyBatis mapper for the batch-department table. Its custom queries receive the VO under the
 * parameter name "query". The paged variants also take an IPage for pagination.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BonusBatchDeptMapper extends BaseMapper<BonusBatchDept> {


	List<BonusBatchDept> getBonusBatchDeptDetail(@Param("query") BonusBatchDeptVO bonusBatchDeptVO);

	List<BonusBatchDeptVO> selectBonusBatchDeptPage(IPage page,@Param("query") BonusBatchDeptVO bonusBatchDept);

	List<BonusBatchDeptVO> getAllPublicity(IPage page, @Param("query") BonusBatchDeptVO bonusBatchDept);

	
}
