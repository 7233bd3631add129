/*
 * Quota detail queries: a paged list, a lookup by batch and department, and six detail queries.
 * Each detail query pairs one scope (department ids, major ids or grades) with or without a rank
 * argument, and all of them are also filtered by a student id and a quota detail id. Each rank
 * variant differs from its plain counterpart only by the added rank string.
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

public interface BonusQuotaDetailMapper extends BaseMapper<BonusQuotaDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusQuotaDetail
	 * @return
	 */
	List<BonusQuotaDetailVO> selectBonusQuotaDetailPage(IPage page, BonusQuotaDetailVO bonusQuotaDetail);

	List<BonusQuotaDetail> selectByBatchId(String batchId, String deptId);

	/**
	 * Only the BonusTypeVO is named (query). The list, rank and id arguments use MyBatis default
	 * names, so these six detail methods must keep their argument order.
	 */
	List<TreeMap<Object, Object>> getDetail4DeptByRank(@Param("query") BonusTypeVO bonusType,
													   List<String> deptIds,
													   String rank,
													   String studentId,
													   String bonusQuotaDetailId);

	List<TreeMap<Object, Object>> getDetail4MajorByRank(@Param("query") BonusTypeVO bonusType,
														List<String> majorIds,
														String rank,
														String studentId,
														String bonusQuotaDetailId);

	List<TreeMap<Object, Object>> getDetail4GradeByRank(@Param("query") BonusTypeVO bonusType,
														List<String> grades,
														String rank,
														String studentId,
														String bonusQuotaDetailId);

	List<TreeMap<Object, Object>> getDetail4Dept(@Param("query") BonusTypeVO bonusType,
												 List<String> deptIds,
												 String studentId,
												 String bonusQuotaDetailId);

	List<TreeMap<Object, Object>> getDetail4Major(@Param("query") BonusTypeVO bonusType,
												  List<String> majorIds,
												  String studentId,
												  String bonusQuotaDetailId);

	List<TreeMap<Object, Object>> getDetail4Grade(@Param("query") BonusTypeVO bonusType,
												  List<String> grades,
												  String studentId,
												  String bonusQuotaDetailId);
}
