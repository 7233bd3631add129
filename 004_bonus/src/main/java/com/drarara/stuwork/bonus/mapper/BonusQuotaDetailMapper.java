/*
 * Declares MyBatis-Plus queries over scholarship quota detail rows, on top of BaseMapper's CRUD.
 * The six getDetail4* queries return each row as a TreeMap, so its keys iterate in sorted order.
 * They differ by which ID list they take (department, major or grade) and by whether a bonusRankId
 * argument is passed.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;
import java.util.TreeMap;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 奖学金名额明细表 Mapper 接口
 * </p>
 *
 */
public interface BonusQuotaDetailMapper extends BaseMapper<BonusQuotaDetail> {

	/**
	 * 获取名额分配列表
	 *
	 * @param page 分页
	 * @param queryParam 查询条件
	 * @return 名额分配明细列表
	 */
	List<BonusQuotaDetailVO> selectBonusQuotaDetailPage(IPage page, BonusQuotaDetailVO queryParam);

	/**
	 * 奖学金名额详细
	 * @param batchId 批次 ID
	 * @return 名额明细列表
	 */
	List<BonusQuotaDetail> selectByBatchId(String batchId);

	List<TreeMap<Object, Object>> getDetail4DeptByRank(@Param("query") BonusTypeVO bonusType,
													   List<String> deptIds,String bonusBatchId,
													   String bonusTypeId,String bonusRankId);

	/**
	 * Same argument layout as the department variant, with majorIds in place of deptIds.
	 */
	List<TreeMap<Object, Object>> getDetail4MajorByRank(@Param("query") BonusTypeVO bonusType, List<String> majorIds,
														String bonusBatchId, String bonusTypeId, String bonusRankId);


	List<TreeMap<Object, Object>> getDetail4GradeByRank(@Param("query") BonusTypeVO bonusType,
														List<String> gradeIds,String bonusBatchId,
														String bonusTypeId,String bonusRankId);

	/**
	 * Takes no bonusRankId, so unlike the ByRank variant it cannot filter on a rank.
	 */
	List<TreeMap<Object, Object>> getDetail4Dept(@Param("query") BonusTypeVO bonusType, List<String> deptIds, String bonusBatchId, String bonusTypeId);

	List<TreeMap<Object, Object>> getDetail4Major(@Param("query") BonusTypeVO bonusType, List<String> majorIds, String bonusBatchId, String bonusTypeId);

	List<TreeMap<Object, Object>> getDetail4Grade(@Param("query") BonusTypeVO bonusType, List<String> gradeIds, String bonusBatchId, String bonusTypeId);
}
