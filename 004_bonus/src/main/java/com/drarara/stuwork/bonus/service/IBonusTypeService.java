package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportTypeTemplate;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;

/**
 * <p>
 * 加分字典表 服务类
 * </p>
 *
 */
public interface IBonusTypeService extends BasicService<BonusType> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusType
	 * @return
	 */
	IPage<BonusTypeVO> selectBonusTypePage(IPage<BonusTypeVO> page, BonusTypeVO bonusType);

	/**
	 * 新增
	 *
	 * @param bonusType
	 * @return
	 */
	boolean saveVO(BonusTypeVO bonusType);

	/**
	 * 启用
	 *
	 * @param ids
	 * @return
	 */
	boolean enable(String ids);

	/**
	 * 禁用
	 *
	 * @param ids
	 * @return
	 */
	boolean disable(String ids);

	/**
	 * 查询详情VO
	 *
	 * @param bonusType
	 * @return
	 */
	BonusTypeVO detail(BonusTypeVO bonusType);

	/**
	 * 修改BonusType
	 *
	 * @param bonusType
	 * @return
	 */
	R updateVOById(BonusTypeVO bonusType);

	/**
	 * 修改或新增
	 *
	 * @param bonusType
	 * @return
	 */
	R saveOrUpdateVO(BonusTypeVO bonusType);

	/**
	 * 检查是否被使用
	 *
	 * @param id
	 * @return
	 */
	int checkUsed(Long id);

	/**
	 * 导出的数据集
	 *
	 * @param bonusType
	 * @return
	 */
	List<ExportTypeTemplate> getExportData(BonusTypeVO bonusType);

	/**
	 * 获取可加分项目作为条件
	 *
	 * @param deptId
	 * @param isUnder
	 * @return
	 */
	List<BonusType> getConditionType(String deptId, boolean isUnder);

	/**
	 * 查询可用加分项目
	 *
	 * @param isParent
	 * @return
	 */
	List<BonusTypeVO> allUsable(boolean isParent);

	/**
	 * 国家/省级/市级奖学金 获取所有的加分项目及其子项
	 *
	 * @param user
	 * @return
	 */
	List<BonusTypeVO> getSchoolBonusType(BladeUser user);

	/**
	 * 根据加分名称查询加分信息
	 *
	 * @param bonusTypeName
	 * @return
	 */
	BonusTypeVO selectByName(String bonusTypeName);

	/**
	 * 根据加分Id查询
	 *
	 * @param id
	 * @return
	 */
	BonusType selectNationalBonusByName(String id);

	/**
	 * 加分配置初始化树节点
	 *
	 * @return
	 */
	List<TreeNode> roleTree();

	/**
	 * 获取名额方案是否被使用
	 * @param typeId
	 * @return
	 */
	boolean isUsed(Long typeId);
}
