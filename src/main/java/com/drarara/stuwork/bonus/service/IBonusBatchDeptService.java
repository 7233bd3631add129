/*
 * Service contract for batch-department records. It adds a detail lookup, two paged VO queries and
 * a delete by id to the inherited BasicService CRUD, which the controller also uses directly.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IBonusBatchDeptService extends BasicService<BonusBatchDept> {


	List<BonusBatchDept> getBonusBatchDeptDetail(BonusBatchDeptVO bonusBatchDeptVO);

	IPage<BonusBatchDeptVO> selectBonusBatchDeptPage(IPage<BonusBatchDeptVO> page, BonusBatchDeptVO bonusBatchDept);

	boolean deleteById(Long id);

	IPage<BonusBatchDeptVO> getAllPublicity(IPage<BonusBatchDeptVO> page, BonusBatchDeptVO bonusBatchDept);

}
