/*
 * Declares MyBatis-Plus queries for scholarship nomination rows, on top of BaseMapper's CRUD. The
 * status calls return a boolean. Reject, pass and report each act on a whole list of ids in one
 * statement. The lookup queries mix @Param-named and unannotated arguments, so how their arguments
 * are bound depends on their order.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusNominate;
import com.drarara.stuwork.bonus.vo.BonusNominateStudentVO;
import com.drarara.stuwork.bonus.vo.BonusNominateVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.TempConditionTreeVO;

import java.util.List;
import java.util.TreeMap;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 奖学金推导表 Mapper 接口
 * </p>
 *
 */
public interface BonusNominateMapper extends BaseMapper<BonusNominate> {

	List<BonusNominateVO> selectBonusNominatePage(IPage page, BonusNominateVO query);

	boolean updateStatus(@Param("query") BonusNominate nominate);

	boolean commit(@Param("query") BonusNominate nominate);

	/**
	 * The one rejectReason is applied to every id in the list.
	 */
	boolean reject(@Param("rejectReason") String rejectReason, @Param("ids") List<String> ids);

	boolean pass(@Param("ids") List<String> ids);

	/**
	 * The Java name nominateIds is exposed to the XML as ids.
	 */
	boolean report(@Param("ids") List<String> nominateIds);

	/**
	 * Returns a single entity, so MyBatis fails if the statement yields more than one row.
	 */
	BonusNominate selectByBatchAndTypeId(Long batchId, Long bonusTypeId, String bonusRankId);

	public List<TempConditionTreeVO> getConditionOrgTree(String bonusBatchId);

	BonusNominateVO queryById(Long id);

	List<BonusNominateStudentVO> getNominateStudents(String schoolYear, String batchId, String bonusTypeId, String deptId, String status);

	/**
	 * Adds a status argument to the same-named quota query's layout; only query is bound by
	 * annotation.
	 */
	List<TreeMap<Object, Object>> getDetail4DeptByRank(@Param("query") BonusTypeVO query, List<String> deptIds, String batchId, String bonusTypeId, String bonusRankId, String status);

	List<TreeMap<Object, Object>> getDetail4Dept(@Param("query") BonusTypeVO query, List<String> deptIds, String batchId, String bonusTypeId, String status);

	List<BonusNominateStudentVO> getNominateDetail(String batchId, String bonusTypeId, String bonusRankId, String userId);
}
