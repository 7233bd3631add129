package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusNominate;
import com.drarara.stuwork.bonus.vo.BonusBatchNominateVO;
import com.drarara.stuwork.bonus.vo.BonusNominateStudentVO;
import com.drarara.stuwork.bonus.vo.BonusNominateVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.ConditionMajorVO;

import java.util.List;
import java.util.TreeMap;

import javax.validation.constraints.NotEmpty;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 加分提名 服务类
 * </p>
 *
 */
public interface IBonusNominateService extends BasicService<BonusNominate> {

	/**
	 * 自定义分页，院系处室
	 *
	 * @param page
	 * @param bonusNominate
	 * @return
	 */
	IPage<BonusNominateVO> selectBonusNominatePage(IPage<BonusNominateVO> page, BonusNominateVO bonusNominate);

	/**
	 * 自定义分页，学校
	 *
	 * @param bonusBatchNominate
	 * @param deptId
	 * @return
	 */
	List<TreeMap<Object, Object>> selectBonusBatchNominatePage(BonusBatchNominateVO bonusBatchNominate, String deptId);

	/**
	 * 保存
	 *
	 * @param bonusNominate
	 * @return
	 */
	boolean saveVO(BonusNominateVO bonusNominate);

	/**
	 * 保存
	 *
	 * @param bonusNominate
	 * @return
	 */
	boolean updateVOById(BonusNominateVO bonusNominate);

	/**
	 * 新增/修改
	 *
	 * @param bonusNominate
	 * @return
	 */
	boolean saveOrUpdateVO(BonusNominateVO bonusNominate);

	/**
	 * 提交
	 *
	 * @param id
	 * @return
	 */
	boolean commit(Long id);

	/**
	 * 上报
	 *
	 * @param ids
	 * @return
	 */
	boolean report(@NotEmpty List<String> ids);

	/**
	 * 通过
	 *
	 * @param ids
	 * @return
	 */
	boolean pass(@NotEmpty List<String> ids);

	/**
	 * 驳回
	 *
	 * @param reason
	 * @param ids
	 * @return
	 */
	boolean reject(@NotEmpty String reason, @NotEmpty List<String> ids);

	/**
	 * 判断是否重复申报
	 *
	 * @param batchId
	 * @param typeId
	 * @param deptId
	 * @return
	 */
	BonusNominate selectByBatchAndTypeId(Long batchId, Long typeId, String deptId);

	/**
	 * 获取条件的组织树
	 *
	 * @param batchId
	 * @return
	 */
	List<ConditionMajorVO> getConditionOrgTree(String batchId);

	/**
	 * details
	 *
	 * @param id
	 * @return
	 */
	BonusNominateVO queryById(Long id);

	/**
	 * advance 列表
	 *
	 * @param batchId
	 * @param typeId
	 * @param orgId
	 * @param orgType
	 * @param deptId
	 * @return
	 */
	List<BonusNominateStudentVO> getNominateStudents(String batchId, String typeId, String orgId, String orgType, String deptId);

	/**
	 * 为教务处月底提供按照排名进行推荐排序，满足条件后进行推荐
	 *
	 * @param orgIds
	 * @param batchId
	 * @param orgType
	 * @param bonusType
	 * @return
	 */
	List<TreeMap<Object, Object>> getDetail4DeptByRank(BonusTypeVO bonusType, List<String> orgIds, String batchId, String orgType, String recommend);

	/**
	 * 为教务处平时提供推荐功能，满足条件后进行推荐
	 *
	 * @param orgIds
	 * @param batchId
	 * @param orgType
	 * @param recommend
	 * @param bonusType
	 * @return
	 */
	List<TreeMap<Object, Object>> getDetail4Dept(BonusTypeVO bonusType, List<String> orgIds, String batchId, String orgType, String recommend);

	/**
	 * 获取明细
	 *
	 * @param id
	 * @return
	 */
	List<BonusNominateStudentVO> getNominateDetail(String id);
}
