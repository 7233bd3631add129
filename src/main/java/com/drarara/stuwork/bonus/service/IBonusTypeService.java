/*
 * Declares the BonusType service. It covers paging, saving and updating through BonusTypeVO,
 * enabling and disabling by string id, usage checks, export rows, role and condition trees, and
 * lookups of the bonuses a student already holds within given group ids.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportTypeTemplate;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.NotBothBatchQueryVO;
import com.drarara.stuwork.bonus.vo.NotBothQueryVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;

/**
 * 荣誉类型 服务类
 */
public interface IBonusTypeService extends BasicService<BonusType> {
	IPage<BonusTypeVO> selectBonusTypePage(IPage<BonusTypeVO> page, BonusTypeVO bonusType);

	BonusTypeVO saveVO(BonusTypeVO vo);

	boolean enable(String id);

	boolean disable(String id);

	BonusTypeVO detail(BonusTypeVO bonusType);

	BonusTypeVO updateVOById(BonusTypeVO vo);

	BonusTypeVO saveOrUpdateVO(BonusTypeVO vo);

	/**
	 * Usage is checked in three forms: checkUsed returns an int, isUsed a boolean, and
	 * checkBonusTypeUsed an R wrapper driven by name, year and type ids.
	 */
	int checkUsed(Long id);

	List<ExportTypeTemplate> getExportData(BonusTypeVO query);

	List<BonusType> getConditionType(String id, boolean isFirst);

	List<BonusTypeVO> allUsable(boolean onlyLeaf);

	List<BonusTypeVO> getSchoolBonusType(BladeUser user);

	BonusTypeVO selectByName(String name);

	BonusType selectNationalBonusByName(String levelName);

	List<TreeNode> roleTree();

	boolean isUsed(Long id);

	boolean deleteLogicByIds(List<Long> longs);

	List<NotBothQueryVO> getStudentAcquired(String studentId, String year, List<Long> groupIds);

	/**
	 * Batch counterpart of getStudentAcquired. It takes a list of accounts instead of one student
	 * id and returns NotBothBatchQueryVO rows.
	 */
	List<NotBothBatchQueryVO> getStudentAcquiredByAccounts(List<String> accounts, String year, List<Long> groupIds);

	List<BonusTypeDictVO> getConditionTypeNew(String id, boolean isFirst);

	R checkBonusTypeUsed(String bonusName, String applyYear, String typeId, Long bonusTypeId);
}
