package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;
import java.util.TreeMap;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 加分名额明细 服务类
 * </p>
 *
 */
public interface IBonusQuotaDetailService extends BasicService<BonusQuotaDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusQuotaDetail
	 * @return
	 */
	IPage<BonusQuotaDetailVO> selectBonusQuotaDetailPage(IPage<BonusQuotaDetailVO> page, BonusQuotaDetailVO bonusQuotaDetail);

	/**
	 * 为教务处月底提供按照排名进行推荐排序，满足条件后进行推荐
	 *
	 * @param orgIds
	 * @param batchId
	 * @param orgType
	 * @param bonusType
	 * @return
	 */
	List<TreeMap<Object, Object>> getDetail4DeptByRank(BonusTypeVO bonusType, List<String> orgIds, String batchId, String orgType);

	/**
	 * 为教务处月底提供按照排名进行推荐排序，满足条件后进行推荐
	 *
	 * @param orgIds
	 * @param batchId
	 * @param orgType
	 * @param bonusType
	 * @return
	 */
	List<TreeMap<Object, Object>> getDetail4MajorByRank(BonusTypeVO bonusType, List<String> orgIds, String batchId, String orgType);

	/**
	 * 为教务处月底提供按照排名进行推荐排序，满足条件后进行推荐
	 *
	 * @param grades
	 * @param batchId
	 * @param gradeType
	 * @param bonusType
	 * @return
	 */
	List<TreeMap<Object, Object>> getDetail4GradeByRank(BonusTypeVO bonusType, List<String> grades, String batchId, String gradeType);

	/**
	 * 为教务处平时提供推荐功能，满足条件后进行推荐
	 *
	 * @param orgIds
	 * @param batchId
	 * @param orgType
	 * @param bonusType
	 * @return
	 */
	List<TreeMap<Object, Object>> getDetail4Dept(BonusTypeVO bonusType, List<String> orgIds, String batchId, String orgType);

	/**
	 * 为教务处平时提供推荐功能，满足条件后进行推荐
	 *
	 * @param orgIds
	 * @param batchId
	 * @param orgType
	 * @param bonusType
	 * @return
	 */
	List<TreeMap<Object, Object>> getDetail4Major(BonusTypeVO bonusType, List<String> orgIds, String batchId, String orgType);

	/**
	 * 为教务处平时提供推荐功能，满足条件后进行推荐
	 *
	 * @param grades
	 * @param batchId
	 * @param gradeType
	 * @param bonusType
	 * @return
	 */
	List<TreeMap<Object, Object>> getDetail4Grade(BonusTypeVO bonusType, List<String> grades, String batchId, String gradeType);

}
