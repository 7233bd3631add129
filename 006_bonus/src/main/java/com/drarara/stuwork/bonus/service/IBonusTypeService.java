/*
 * Service contract for scholarship types over BonusType. On top of the BasicService CRUD methods
 * it adds VO-based save, update and detail calls, enable and disable switches, usage checks,
 * export rows, and lookups by name, student or role tree.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportTypeTemplate;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.node.TreeNode;

/**
 * 奖学金类型 服务类
 *
 */
public interface IBonusTypeService extends BasicService<BonusType> {

	/**
	 * 分页查询
	 * @param page
	 * @param bonusTypeVO
	 * @return
	 */
	IPage<BonusTypeVO> selectBonusTypePage(IPage<BonusTypeVO> page, BonusTypeVO bonusTypeVO);

	BonusTypeVO saveVO(BonusTypeVO record);
	/**
	 * Enable and disable take the id as a String, while checkUsed, isUsed and deleteLogicByIds
	 * take Long ids.
	 */
	boolean enable(String id);
	boolean disable(String id);

	BonusTypeVO detail(BonusTypeVO id);
	BonusTypeVO updateVOById(BonusTypeVO bonusTypeVO);

	BonusTypeVO saveOrUpdateVO(BonusTypeVO bonusTypeVO);

	/**
	 * Gives an int result for an id, unlike isUsed, which answers with a boolean.
	 */
	int checkUsed(Long id);

	List<ExportTypeTemplate> getExportData(BonusTypeVO bonusTypeVO);

	List<BonusType> getConditionType(String stuCode, boolean ignoreProject);

    /**
     * Only the isTree flag varies between calls, and the declared result type is the same either
     * way.
     */
    List<BonusTypeVO> allUsable(boolean isTree);

    List<BonusTypeVO> getSchoolBonusType(BladeUser user);

	BonusTypeVO selectByName(String bonusTypeName);

	BonusType selectNationalBonusByName(String bonusTypeName);

    List<TreeNode> roleTree();

	boolean isUsed(Long bonusTypeId);

	boolean deleteLogicByIds(List<Long> idList);

	List<BonusType> getStudentAcquired(String studentId, String schoolYear, List<Long> bonusTypeIds);

	/**
	 * Takes the same two arguments as getConditionType but returns BonusTypeDictVO rows instead of
	 * BonusType entities.
	 */
	List<BonusTypeDictVO> getConditionTypeNew(String stuCode, boolean ignoreProject);
}
